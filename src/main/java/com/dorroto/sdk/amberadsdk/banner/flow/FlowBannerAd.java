package com.dorroto.sdk.amberadsdk.banner.flow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;

/**
 * A banner of the app maker's own promotion (flow ad): its content and click target come with the
 * config, no network loads it.
 */
public abstract class FlowBannerAd extends AmberBannerAdImpl {

    @NonNull
    public final FlowAdData mFlowAdData;

    public FlowBannerAd(@NonNull Context context, @NonNull IAdController ownerController,
                        @NonNull FlowAdData flowAdData) {
        super(context, ownerController);
        mFlowAdData = flowAdData;
    }
}
