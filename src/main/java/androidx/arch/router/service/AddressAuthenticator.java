package androidx.arch.router.service;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址表：Bridge登记的地址，以及Uri转换器
 */
public final class AddressAuthenticator {

    public final Map<String, Address> mAddresses = new HashMap<>();
    public final List<UriTransformer> mUriTransformers = new ArrayList<>();

    public synchronized void registerBridge(Bridge bridge) {
        bridge.loadInto(mAddresses);
    }

    public synchronized void addUriTransformer(UriTransformer transformer) {
        mUriTransformers.add(transformer);
    }

    /**
     * Runs the transformers in the order they were added, each on the previous one's result.
     */
    public synchronized Uri performTransformUri(Uri uri) {
        Uri result = uri;
        for (UriTransformer transformer : mUriTransformers) {
            result = transformer.transform(result);
        }
        return result;
    }

    /**
     * Looks the link up by its path ("/clean"); null when no bridge declares it.
     */
    public synchronized Address getAddress(Uri uri) {
        return mAddresses.get(uri.getPath());
    }
}
