package com.dorroto.sdk.amberadsdk.listener;

import androidx.annotation.NonNull;

/**
 * A network's SDK start: onInitStart, then success or failure with the platform id.
 */
public interface OnPlatformInitListener {

    void onInitStart();

    void onInitSuccess(int adPlatformId);

    void onInitFailure(int adPlatformId, @NonNull InitError error);
}
