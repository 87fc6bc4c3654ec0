package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's SDKSettings (outside code, renamed net.briteren.sdk): keeps the
 * request base url; nothing is requested.
 */
public class SDKSettings {

    private static volatile String sRequestBaseUrl;

    public static void setRequestBaseUrl(String url) {
        sRequestBaseUrl = url;
    }

    public static String getRequestBaseUrl() {
        return sRequestBaseUrl;
    }
}
