package com.dorroto.sdk.amberadsdk.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.renrafen.lib.tools.ToolUtils;

import java.util.Map;

/**
 * The version codes of the SDK's modules: the core (meta-data LIB_AD_IMPL_VERSION_CODE) and each
 * registered network's (LIB_AD_*_VERSION_CODE).
 */
public class ModuleConfig {

    public static final String META_DATA_KEY_IMPL_VERSION_CODE = "LIB_AD_IMPL_VERSION_CODE";

    private static final ModuleConfig sInstance = new ModuleConfig();

    public static ModuleConfig getInstance() {
        return sInstance;
    }

    @NonNull
    public String getImplVersionCodeStr() {
        return String.valueOf(Utils.getIntMetaData(META_DATA_KEY_IMPL_VERSION_CODE));
    }

    /**
     * The highest version code among the core and the registered networks.
     */
    @NonNull
    public String getMaxVersionCodeStr() {
        int max = Utils.getIntMetaData(META_DATA_KEY_IMPL_VERSION_CODE);
        Map<Integer, IAdPlatformCreator> creators = AmberAdSdk.getInstance().getAdPlatformCreators();
        if (creators != null) {
            for (IAdPlatformCreator creator : creators.values()) {
                max = Math.max(max, creator.getAdVersionCode());
            }
        }
        return String.valueOf(max);
    }

    /**
     * AdMob's adaptive banner height in px as its creator measured it, else a 52dp banner's.
     */
    public int getAdMobAdaptiveAdSizeHeight() {
        Map<Integer, IAdPlatformCreator> creators = AmberAdSdk.getInstance().getAdPlatformCreators();
        IAdPlatformCreator creator = creators == null ? null : creators.get(50002);
        if (creator instanceof AbstractAdPlatformCreator) {
            int height = ((AbstractAdPlatformCreator) creator).getBundle()
                    .getInt(AdMobAdPlatformCreator.KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT, 0);
            if (height > 0) {
                return height;
            }
        }
        Context context = AmberAdSdk.getInstance().getContext();
        return ToolUtils.c(context, 52f);
    }
}
