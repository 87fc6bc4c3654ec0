package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.Bridge;

import java.util.Map;

/**
 * Route table of the explorer module (com.file.explorer), from the @Link and @Forward
 * annotations of its screens. Classes are named, not referenced, as generated bridges do.
 */
public final class Explorer_BridgeImpl implements Bridge {

    @Override
    public void loadInto(Map<String, Address> addresses) {
        addresses.put("/explorer", Address.activity("/explorer",
                "com.file.explorer.FileExplorerActivity"));
        addresses.put("/file_store", Address.activity("/file_store",
                "com.file.explorer.MediaListActivity"));
        addresses.put("/transfer_pc", Address.activity("/transfer_pc",
                "com.file.explorer.ftp.FtpActivity"));
        addresses.put("/share_devices", Address.activity("/share_devices",
                "com.file.explorer.transfer.ShareDeviceActivity"));
        addresses.put("/wifi_share", Address.activity("/wifi_share",
                "com.file.explorer.transfer.WifiShareActivity"));
        addresses.put("/connections", Address.fragment("/connections",
                "com.file.explorer.foundation.base.SimpleFragmentActivity",
                "com.file.explorer.connection.ConnectionsFragment"));
    }
}
