package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * What counts as an impression for one view (how much of it, seen how long) and what to do when
 * it happens: recordImpression, then setImpressionRecorded.
 */
public interface AmberImpressionInterface {

    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();

    boolean isImpressionRecorded();

    void setImpressionRecorded();

    void recordImpression(@NonNull View view);
}
