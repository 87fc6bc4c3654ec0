package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.Bridge;

import java.util.Map;

/**
 * Route table of the foundation module (com.file.explorer.foundation), from the @Link annotations
 * of its screens.
 */
public final class Foundation_BridgeImpl implements Bridge {

    @Override
    public void loadInto(Map<String, Address> addresses) {
        addresses.put("/error", Address.activity("/error",
                "com.file.explorer.foundation.base.GlobalErrorActivity"));
    }
}
