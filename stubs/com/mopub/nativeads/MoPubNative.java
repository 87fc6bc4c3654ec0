package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MoPub's MoPubNative (outside code): keeps the renderers it is given; it loads no
 * ad.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final List<MoPubAdRenderer> mRenderers = new ArrayList<>();
    private final String mAdUnitId;
    private MoPubNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtras = new HashMap<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        mLocalExtras = new HashMap<>(localExtras);
    }

    public void destroy() {
        mListener = null;
        mRenderers.clear();
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        mRenderers.add(renderer);
    }

    public List<MoPubAdRenderer> getAdRenderers() {
        return new ArrayList<>(mRenderers);
    }
}
