/*
 * Ad service that hands out a native ad view for a type and source.
 */
package com.file.explorer.foundation.service;

import android.view.View;

public interface NativeAdService extends AdService {
    @Override
    Class<?> getKeyClass();

    View getNativeAdView(String type, String source);
}
