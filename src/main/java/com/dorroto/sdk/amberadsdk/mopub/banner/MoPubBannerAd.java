/*
 * Wraps a MoPubView as an Amber banner ad. The constructor calls initAd, which creates the view
 * for the configured placement with auto-refresh off and attaches a viewability tracker. It also
 * installs callbacks that forward the first load result and every click to the Amber listeners.
 * The tracker then turns auto-refresh on only while it reports the view as viewable. destroyAd
 * releases the view and the tracker and then notifies destruction.
 */
package com.dorroto.sdk.amberadsdk.mopub.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.analytics.impression.AdViewableTracker;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd extends AmberBannerAdImpl {

    public final String TAG = "MoPubBannerAd::";

    /**
     * Created by initAd, and passed to setAdView only when the first load succeeds.
     */
    public MoPubView adView;
    public AdViewableTracker mImpressionTracker;

    public MoPubBannerAd(@NonNull Context context, @NonNull IAdController controller) {
        super(context, controller);
        initAd();
    }

    /**
     * Destroys any previous tracker so that only one tracker watches the current adView. The
     * thresholds returned below, 1000 for viewing time and 1 for percentage, decide when the
     * tracker reports a change.
     */
    private void setViewableListener() {
        if (mImpressionTracker != null) {
            mImpressionTracker.destroy();
        }
        mImpressionTracker = new AdViewableTracker(AbstractAd.getAppContext());
        mImpressionTracker.addView(adView, new AdViewableTracker.IAmberImpression() {
            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 1;
            }

            @Override
            public void onViewableChanged(View view, boolean isVisible) {
                // Only changes for the current adView toggle auto-refresh, so the banner refreshes
                // while it is viewable and stops refreshing when it is not.
                if (view == adView) {
                    adView.setAutorefreshEnabled(isVisible);
                    AmberAdLog.v(TAG + " onViewableChanged:" + isVisible);
                }
            }
        });
    }

    /**
     * Prefers the Activity as the context for the MoPubView, and falls back to the application
     * context when getActivity returns null.
     */
    private Context tryGetActivityContextFirst() {
        Context activityContext = getActivity();
        if (activityContext == null) {
            activityContext = getAppContext();
        }
        return activityContext;
    }

    @Override
    public void destroyAd() {
        // Both objects are null-checked, and notifyAdDestroy is sent even when neither exists.
        if (adView != null) {
            adView.destroy();
        }
        if (mImpressionTracker != null) {
            mImpressionTracker.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + " initAd");
        // Running initAd again destroys the previous view first, so only one MoPubView holds the
        // listener and tracker at a time.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new MoPubView(tryGetActivityContextFirst());
        adView.setTesting(AmberAdSdk.getInstance().isTestAd());
        adView.setAdUnitId(mSdkPlacementId);
        // Auto-refresh starts off and is enabled only by the viewability tracker.
        adView.setAutorefreshEnabled(false);
        AmberAdLog.v(TAG + " placementId = " + mSdkPlacementId);
        setViewableListener();
        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                AmberAdLog.v(TAG + " MoPub onBannerLoaded");
                // hasCallback makes load success and failure mutually exclusive. Whichever arrives
                // first is reported, and any later load or failure is only logged.
                if (!hasCallback) {
                    hasCallback = true;
                    setAdView(adView);
                    mLoadListener.onAdLoadSuccess(MoPubBannerAd.this);
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                AmberAdLog.v(TAG + " MoPub onBannerFailed " + errorCode.toString());
                if (!hasCallback) {
                    hasCallback = true;
                    // The failure carries MoPub's integer error code together with its text.
                    mLoadListener.onAdLoadFailure(MoPubBannerAd.this, AdError.create(MoPubBannerAd.this, errorCode.getIntCode(), errorCode.toString()));
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                // Clicks are forwarded every time and are not gated by hasCallback.
                mInteractionListener.onAdClick(MoPubBannerAd.this);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
    }

    @Override
    public void loadAd() {
    }
}
