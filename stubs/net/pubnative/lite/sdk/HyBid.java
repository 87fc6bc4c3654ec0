package net.pubnative.lite.sdk;

import android.app.Application;

/**
 * Stand-in for PubNative's HyBid (outside code): initialize starts nothing and reports that it
 * finished.
 */
public class HyBid {

    private static volatile String sAppToken;

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        sAppToken = appToken;
        if (listener != null) {
            listener.onInitialisationFinished(true);
        }
    }

    public static boolean isInitialized() {
        return sAppToken != null;
    }
}
