package com.dorroto.sdk.amberadsdk.ad.core;

import androidx.annotation.NonNull;

/**
 * Any ad or ad controller of the mediation: where it stands in its placement's chain (step, load
 * method), what it is (type, platform) and which ids it was built with (the app's own ids and the
 * network's).
 */
public interface IAd {

    int getAdStep();

    int getAdPlatformId();

    int getAdTypeId();

    int getAdLoadMethod();

    @NonNull
    String getAdPlatformName();

    @NonNull
    String getAmberAppId();

    @NonNull
    String getAmberPlacementId();

    @NonNull
    String getSdkAppId();

    @NonNull
    String getSdkPlacementId();

    void destroy();
}
