package com.lorlebex.sdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lorlebex.sdk.data.StatInfo;
import com.lorlebex.sdk.database.DBManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Device and host-app facts sent with cloud requests.
 * <p>
 * transform() stands where the SDK decodes a hidden literal (CloudScanClient.checkEicar). Its
 * decoding is deliberately not written here: it hands its input back unchanged, which its one
 * caller tolerates (the encoded text is searched for and, in practice, never found).
 */
public class CloudUtil {

    /**
     * Not a decoder: returns the input as it is (see the class comment).
     */
    public static String transform(String encoded) {
        return encoded;
    }

    /**
     * The device's ANDROID_ID, or null when it has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The hardware address of the named interface as "aa:bb:cc:dd:ee:ff", or "" when the
     * interface does not exist or has none.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6 as asked, or "" when there is
     * none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) continue;
                    boolean isIPv4 = addr instanceof Inet4Address;
                    if (useIPv4 == isIPv4) {
                        String host = addr.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * The stored extra-info stats (table_extra_info_stat) whose field the server asked for.
     */
    public static List<StatInfo> getStatInfos(Context context, String[] fields) {
        List<String> wanted = Arrays.asList(fields);
        List<StatInfo> statInfos = new ArrayList<>();
        for (StatInfo statInfo : DBManager.getInstance(context).getDataSource().getAllStatInfos()) {
            if (statInfo.getKey() != null && wanted.contains(statInfo.getKey())) {
                statInfos.add(statInfo);
            }
        }
        return statInfos;
    }

    /**
     * The host app's key for the cloud service, from its manifest meta-data
     * "com.lorlebex.cloudscan.ApiKey"; null when the app declares none.
     */
    public static String getApiKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData != null ? ai.metaData.getString("com.lorlebex.cloudscan.ApiKey") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
