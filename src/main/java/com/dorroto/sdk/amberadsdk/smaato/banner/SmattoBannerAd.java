/*
 * Builds a Smaato BannerView on the application context inside initAd, which the constructor
 * calls. It wires a listener that turns the first received banner into either a load success or a
 * failure. It then configures the IDs, auto-reload, location updates and dimension. The
 * hasCallback flag is shared between the listener and the ID-parsing step, so only one outcome is
 * reported.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

public class SmattoBannerAd extends AmberBannerAdImpl {
    public BannerView mBannerView;

    public SmattoBannerAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        initAd();
    }

    @Override
    public void initAd() {
        mBannerView = new BannerView(AbstractAd.getAppContext());
        mBannerView.e(new AdListenerInterface() {
            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
                if (!hasCallback) {
                    hasCallback = true;
                    // Any status except ERROR counts as success, and the view is attached before
                    // the success is reported.
                    if (receivedBannerInterface.w() != BannerStatus.ERROR) {
                        setAdView(mBannerView);
                        mLoadListener.onAdLoadSuccess(SmattoBannerAd.this);
                    } else {
                        mLoadListener.onAdLoadFailure(SmattoBannerAd.this, AdError.create(SmattoBannerAd.this, String.valueOf(receivedBannerInterface.p())));
                    }
                }
            }
        });
        // IDs must parse as decimal longs. For example, an app ID of "abc" throws before the
        // placement ID is set, which is reported as a load failure while the rest of setup still
        // runs.
        try {
            mBannerView.getAdSettings().k(Long.parseLong(mSdkAppId));
            mBannerView.getAdSettings().h(Long.parseLong(mSdkPlacementId));
        } catch (Exception igonre) {
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(SmattoBannerAd.this, AdError.create(SmattoBannerAd.this, "smatto Long parse error"));
            }
        }
        // Any receive event after the first, including one from a reload, is dropped by the
        // hasCallback check.
        mBannerView.setAutoReloadEnabled(true);
        mBannerView.setLocationUpdateEnabled(true);
        // Only codes 1001 and 1003 set a dimension; any other size leaves the view's dimension
        // setting untouched.
        switch (bannerSize) {
            case 1001:
                mBannerView.getAdSettings().i(AdDimension.DEFAULT);
                break;
            case 1003:
                mBannerView.getAdSettings().i(AdDimension.MEDIUMRECTANGLE);
                break;
        }
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void destroyAd() {
        if (null != mBannerView) {
            mBannerView.destroy();
        }
        notifyAdDestroy();
    }
}
