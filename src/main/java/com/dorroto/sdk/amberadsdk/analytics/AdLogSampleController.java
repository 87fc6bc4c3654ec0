/*
 * Decides whether this user is in the ad-log sample and stores the decision through
 * AdPreferenceManager so later runs reuse it. The shared instance is built when the class loads,
 * so GlobalConfig must already hold a context.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;

import java.util.Random;

public class AdLogSampleController {
    public static final AdLogSampleController sInstance = new AdLogSampleController();
    public boolean isSampleHit;

    public AdLogSampleController() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        int isSampleFlag = AdPreferenceManager.getAdLogSampleUserFlag(context);
        // -1 means no stored decision yet; nextInt(10) yields 0 to 9, so only 0, a one-in-ten
        // chance, samples the user.
        if (isSampleFlag == -1) {
            // 第一次需要求值
            int randomResult = new Random().nextInt(10);
            isSampleHit = randomResult == 0;
            // 0 marks a sampled user, 1 a non-sampled one
            AdPreferenceManager.saveIsAdLogSampleUserFlag(context, isSampleHit ? 0 : 1);
        } else {
            // Any stored value other than 0 counts as not sampled.
            isSampleHit = (isSampleFlag == 0);
        }

    }

    public static AdLogSampleController getInstance() {
        return sInstance;
    }

    public boolean isSampleHit() {
        return isSampleHit;
    }
}
