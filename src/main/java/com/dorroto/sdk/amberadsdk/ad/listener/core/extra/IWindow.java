package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import android.app.Activity;

/**
 * An ad shown in a window of its own (interstitial, rewarded video, floating ad).
 */
public interface IWindow {

    boolean isAdLoad();

    void showAd(Activity activity);
}
