package com.dorroto.sdk.amberadsdk.ad.core.extra;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * An ad shown as a view inside the app's own layout.
 */
public interface IViewAd {

    @Nullable
    View getAdView(@Nullable ViewGroup parentView);
}
