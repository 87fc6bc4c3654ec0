/*
 * Handles a tap on a flow default banner by passing the owning ad's jump link and referrer
 * campaign to FlowAdUtils with the application context. It then reports the click to the owner's
 * interaction listener.
 */
package com.dorroto.sdk.amberadsdk.banner.flow;

import android.view.View;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils;

public class FlowDefaultBannerAdClickListener implements View.OnClickListener{

    private final FlowDefaultBannerAd owner;

    public FlowDefaultBannerAdClickListener(FlowDefaultBannerAd flowBannerAd) {
        owner = flowBannerAd;
    }

    @Override
    public void onClick(View v) {
        FlowAdUtils.handleClickIntent(AbstractAd.getAppContext()
                , owner.mFlowAdData.getJumpLink()
                , owner.mFlowAdData.getReferrerCampaign());
        // Runs after the click intent is handled and needs mInteractionListener to be set on the
        // owner.
        owner.mInteractionListener.onAdClick(owner);
    }
}
