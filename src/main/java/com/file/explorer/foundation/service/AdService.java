package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;

/**
 * Ad module contract; the type, source and slot strings are passed through unchanged to the
 * implementation.
 */
public interface AdService  extends Slice {
    boolean needsAdLoad();
    /**
     * showAfterLoaded asks for the ad to be shown as soon as loading finishes, instead of waiting
     * for a later showAd call.
     */
    void loadAd(Context context, String type, boolean showAfterLoaded, String slot);
    void preloadAd(Context context, String type, String source);
    void showAd(Context context, String type, String source);
    void showSplashAd(Context context, String type, String source);
    void destroyAd();
    @Override
    Class<?> getKeyClass();
}
