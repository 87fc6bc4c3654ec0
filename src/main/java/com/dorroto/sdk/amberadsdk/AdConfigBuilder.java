package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * The setters every ad config builder has; each returns the builder itself (T).
 */
public interface AdConfigBuilder<T> {

    T configId(String configId);

    T adStep(int adStep);

    T adLoadMethod(int adLoadMethod);

    T adTypeId(int adTypeId);

    T adPlatformId(int adPlatformId);

    T amberAppId(String amberAppId);

    T amberPlacementId(String amberPlacementId);

    T sdkAppId(String sdkAppId);

    T sdkPlacementId(String sdkPlacementId);

    T ecpm(double ecpm);

    T adOptions(AbsAdOptions adOptions);

    T extras(Object extras);
}
