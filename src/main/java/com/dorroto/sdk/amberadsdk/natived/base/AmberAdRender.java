package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * Draws one network's native ad into the app's layout: inflate it, fill it, then prepare it
 * (register clicks and count the impression).
 */
public interface AmberAdRender<T> extends AmberEventTracker<T> {

    @NonNull
    View createAdView(@NonNull Context context, @Nullable ViewGroup parent);

    @Nullable
    AmberNativeViewHolder renderAdView(@Nullable View adView, @NonNull T nativeAd);

    void prepare(@Nullable View adView, @NonNull T nativeAd);

    void prepare(@Nullable View adView, @Nullable List<View> clickableViews, @NonNull T nativeAd);

    void setViewBinder(@NonNull AmberViewBinder viewBinder);
}
