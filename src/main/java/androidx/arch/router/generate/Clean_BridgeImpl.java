package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.Bridge;

import java.util.Map;

/**
 * Route table of the clean module (com.file.explorer.clean), from the @Link annotations of its
 * screens.
 */
public final class Clean_BridgeImpl implements Bridge {

    @Override
    public void loadInto(Map<String, Address> addresses) {
        addresses.put("/clean", Address.activity("/clean", "com.file.explorer.clean.CleanGodActivity"));
    }
}
