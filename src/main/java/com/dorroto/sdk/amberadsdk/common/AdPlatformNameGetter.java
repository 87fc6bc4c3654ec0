package com.dorroto.sdk.amberadsdk.common;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;

import java.util.Map;

/**
 * A platform id's name, as its registered creator gives it.
 */
public class AdPlatformNameGetter {

    public static final String UNKNOWN = "unknown";

    @NonNull
    public static String getPlatformName(int adPlatformId) {
        Map<Integer, IAdPlatformCreator> creators = AmberAdSdk.getInstance().getAdPlatformCreators();
        IAdPlatformCreator creator = creators == null ? null : creators.get(adPlatformId);
        return creator == null ? UNKNOWN : creator.getAdPlatformName();
    }
}
