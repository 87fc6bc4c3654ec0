/*
 * Joins the base ad, window and resource-reference contracts into one floating-ad type whose
 * showAd accepts a null Activity.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IWindow;

public interface IFloatAd extends IAd, IWindow, IResourceReference {
    @Override
    void showAd(@Nullable Activity activity);
}
