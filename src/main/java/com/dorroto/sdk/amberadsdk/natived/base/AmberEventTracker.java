package com.dorroto.sdk.amberadsdk.natived.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Starts counting the impression of a native ad shown in the given view.
 */
public interface AmberEventTracker<T> {

    void setRecordImpression(@NonNull View view, @NonNull T nativeAd);
}
