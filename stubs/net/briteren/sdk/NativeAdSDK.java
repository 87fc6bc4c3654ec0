package net.briteren.sdk;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the AdMixer SDK's NativeAdSDK (outside code, renamed net.briteren.sdk): tracking
 * registration keeps nothing, since no ad is ever loaded.
 */
public class NativeAdSDK {

    public static void registerTracking(NativeAdResponse response, View container, List<View> clickables,
                                        NativeAdEventListener listener) {
    }

    public static void unRegisterTracking(View container) {
    }
}
