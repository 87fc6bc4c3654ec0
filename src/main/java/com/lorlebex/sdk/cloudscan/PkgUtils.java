package com.lorlebex.sdk.cloudscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Package-manager look-ups and hex formatting used by the scan client and the services.
 */
public class PkgUtils {

    /**
     * Upper-case hex, two digits per byte, e.g. {0x0a, (byte) 0xff} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    /**
     * @return the installed package, or null when it is not installed
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
