package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.Bridge;

import java.util.Map;

/**
 * Route table of the app module (com.file.explorer.manager.space.clean), from the @Link and
 * @Forward annotations of its screens. Classes are named, not referenced, as generated bridges do.
 */
public final class App_BridgeImpl implements Bridge {

    public static final String TOOLKIT_MASTER = "com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity";
    public static final String SIMPLE_FRAGMENT = "com.file.explorer.foundation.base.SimpleFragmentActivity";

    @Override
    public void loadInto(Map<String, Address> addresses) {
        addresses.put("/home", Address.activity("/home",
                "com.file.explorer.manager.space.clean.home.DashBoard"));
        // ToolkitMasterActivity is linked (and forwarded to) but has no source of its own yet.
        addresses.put("/toolkit_master", Address.activity("/toolkit_master", TOOLKIT_MASTER));
        addresses.put("/cpu", Address.fragment("/cpu", TOOLKIT_MASTER,
                "com.file.explorer.manager.space.clean.card.CpuCoolerFragment"));
        addresses.put("/battery", Address.fragment("/battery", TOOLKIT_MASTER,
                "com.file.explorer.manager.space.clean.card.BatterySaverFragment"));
        addresses.put("/toolkit_confim", Address.fragment("/toolkit_confim", TOOLKIT_MASTER,
                "com.file.explorer.manager.space.clean.card.ToolkitConfimFragment"));
        addresses.put("/notify_switch", Address.fragment("/notify_switch", SIMPLE_FRAGMENT,
                "com.file.explorer.manager.space.clean.settings.NotifySwitchFragment"));
        addresses.put("/about", Address.fragment("/about", SIMPLE_FRAGMENT,
                "com.file.explorer.manager.space.clean.settings.AboutFragment"));
    }
}
