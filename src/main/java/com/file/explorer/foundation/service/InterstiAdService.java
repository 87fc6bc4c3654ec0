/*
 * Ad service extended with showing interstitial ads in an activity and checking availability per
 * type and source.
 */
package com.file.explorer.foundation.service;

import android.app.Activity;

public interface InterstiAdService extends AdService {
    void showInterstitialAd(Activity activity,String adType, String source);
    boolean isAdAvailable(String type, String source);

    @Override
    Class<?> getKeyClass();
}
