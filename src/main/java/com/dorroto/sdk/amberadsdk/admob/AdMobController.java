/*
 * Serves as the AdMob controller by handing the context and config to the shared base controller,
 * whose constructor may throw AdException for a config it rejects.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

public class AdMobController extends BaseAdController {

    public AdMobController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig)
            throws AdException {
        super(context, baseAdConfig);

    }

    @Override
    public void loadAd() {
    }
}
