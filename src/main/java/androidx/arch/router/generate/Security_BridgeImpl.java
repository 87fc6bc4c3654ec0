package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.Bridge;

import java.util.Map;

/**
 * Route table of the security module (com.file.explorer.security), from the @Link annotations of
 * its screens.
 */
public final class Security_BridgeImpl implements Bridge {

    @Override
    public void loadInto(Map<String, Address> addresses) {
        addresses.put("/security", Address.activity("/security",
                "com.file.explorer.security.SecurityMasterActivity"));
    }
}
