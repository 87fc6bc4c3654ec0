package com.dorroto.sdk.amberadsdk.listener;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Told once every network's SDK has reported: the ids that started and those that failed.
 */
public interface OnAllPlatformsInitListener {

    void onAllPlatformsInitComplete(@NonNull Map<Integer, Boolean> platformInitResults);
}
