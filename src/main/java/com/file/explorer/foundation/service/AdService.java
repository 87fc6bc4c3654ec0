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
     * needCache keeps the loaded ad in the service's single cache slot; otherwise it is kept per
     * unit id.
     */
    void loadAd(Context context, String type, boolean needCache, String slot);
    void trackShow(Context context, String type, String source);
    void trackRequest(Context context, String type, String source);
    void trackClick(Context context, String type, String source);
    void destroyAd();
    @Override
    Class<?> getKeyClass();
}
