package com.dorroto.sdk.amberadsdk.natived.helper;

import androidx.annotation.Nullable;

/**
 * A native ad whose assets come as one NativeAdBean (texts and image urls).
 */
public interface INativeAdBean {

    @Nullable
    NativeAdBean getNativeAdBean();
}
