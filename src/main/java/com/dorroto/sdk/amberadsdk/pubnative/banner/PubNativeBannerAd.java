/*
 * Wraps a PubNative HyBid banner view for the Amber banner pipeline. The constructor calls initAd,
 * which builds the view on the application context and replaces any view already held. It builds a
 * medium-rectangle view for size code 1003 and a standard banner otherwise. destroyAd releases the
 * view and then reports destruction to the base class.
 */
package com.dorroto.sdk.amberadsdk.pubnative.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import net.pubnative.lite.sdk.views.HyBidAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

public class PubNativeBannerAd extends AmberBannerAdImpl {
    public static final String TAG = "PubNativeBannerAd";
    public HyBidAdView mAdView;

    public PubNativeBannerAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        initAd();
    }

    @Override public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // An earlier view is torn down first, so calling initAd again does not leave two live
        // views.
        if (null != mAdView) {
            mAdView.destroy();
            mAdView = null;
        }
        // Any size code other than 1003 falls back to the standard banner; for example, 1001 gives
        // a PNBannerAdView.
        if (bannerSize!=1003)
           mAdView = new PNBannerAdView(AbstractAd.getAppContext());
        else {
            mAdView = new PNMRectAdView(AbstractAd.getAppContext());
        }
        AmberAdLog.i(TAG +" placementId = "+mSdkPlacementId);
    }

    @Override public void loadAd() {

    }

    @Override public void destroyAd() {
        if (null != mAdView) {
            mAdView.destroy();
        }
        notifyAdDestroy();
    }
}
