/*
 * Builds a flow banner ad whose view comes from a bundled layout. The constructor runs initAd,
 * which picks a layout by banner size and inflates it into mAdView using the application context.
 * A click listener in the same package opens the ad's jump link and reports the click. Destroying
 * only sends the destroy notification.
 */
package com.dorroto.sdk.amberadsdk.banner.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.impl.R;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class FlowDefaultBannerAd extends FlowBannerAd {

    public static final String TAG = "FlowBannerAd";

    public View mAdView;

    public FlowDefaultBannerAd(@NonNull final Context context,
                               @NonNull final IAdController controller,
                               @NonNull FlowAdData flowAdData) {
        super(context, controller, flowAdData);
        // initAd runs inside the constructor, so bannerSize and mSdkPlacementId must already be
        // set when the superclass constructor returns.
        initAd();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroyAd() {
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + " initAd");
        int flowBannerAdLayout = R.layout._default_flow_banner_ad_layout_50;
        // Only size 1003 switches to the 250 layout; 1001 and every other size keep the 50 layout,
        // e.g. 1002 fails the inner check and stays on the default.
        if (bannerSize != 1001) {
            if (bannerSize == 1003) {
                flowBannerAdLayout = R.layout._default_flow_banner_ad_layout_250;
            }
        }
        // The view is inflated with a null parent and attachToRoot false, so it is detached and
        // must be added to a container by whoever shows it.
        mAdView = LayoutInflater
                .from(AbstractAd.getAppContext())
                .inflate(flowBannerAdLayout, null, false);

        AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
    }
}
