/*
 * Adapts a full-screen video ad from the TT ad SDK to MoPub's BaseAd contract, and it serves as
 * both the SDK's load listener and its playback listener. load() checks the app and placement ids
 * in the ad extras, requires an Activity, initializes the platform once, and requests an ad for
 * the placement. The result comes back through onFullScreenVideoAdLoad or onError. show() plays
 * the stored ad on the Activity saved during load. onInvalidate() detaches the ad, so callbacks
 * from the SDK stop reaching this instance.
 */
package com.mopub.mediation.tt_international;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.tools.AppUtil;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.tt_international.TTInternationalAdPlatformCreator;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

@Keep
public class CustomEventInterstitial extends BaseAd
        implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Keys that load() reads from the AdData extras map.
     */
    public final static String KEY_APP_ID = "app_id";
    public final static String KEY_PLACEMENT_ID = "placement_id";

    /**
     * Saved by load() and used by show(), so load must run before show.
     */
    public Activity mActivity;
    public TTAdNative mTTAdNative;
    public TTFullScreenVideoAd mInterstitialAd;
    public String mAdUnitId;

    public static String getAppId(@NonNull AdData adData) {
        Map<String, String> extras = adData.getExtras();
        return extras.get(KEY_APP_ID);
    }

    public static String getPlacementId(@NonNull AdData adData) {
        Map<String, String> extras = adData.getExtras();
        return extras.get(KEY_PLACEMENT_ID);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing key fails this check just as an empty
     * value does.
     */
    public static boolean isExtrasValid(@NonNull AdData adData) {
        Map<String, String> extras = adData.getExtras();
        return !TextUtils.isEmpty(extras.get(KEY_APP_ID))
                && !TextUtils.isEmpty(extras.get(KEY_PLACEMENT_ID));
    }

    /**
     * Impressions and clicks are therefore reported by hand from onAdShow and onAdVideoBarClick.
     */
    public CustomEventInterstitial() {
        // Disable automatic impression/click tracking
        setAutomaticImpressionAndClickTracking(false);
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        // SDK setup happens lazily in load() rather than here.
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        if (!isExtrasValid(adData)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        // An Activity is needed because show() passes mActivity to the SDK to display the ad.
        if (!(context instanceof Activity)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        // The application context is used for SDK init, ad creation and screen sizing, so none of
        // these hold the Activity.
        Context application = context.getApplicationContext();

        // init the tt sdk
        AmberAdSdk sdk = AmberAdSdk.getInstance();
        // The registered creator is cast to the TT type, and its init runs only on the first load;
        // later loads reuse the initialized SDK.
        TTInternationalAdPlatformCreator platformCreator = (TTInternationalAdPlatformCreator) sdk.getAdPlatformCreators().get(50021);
        if (!platformCreator.isInit()) {
            platformCreator.init(application, getAppId(adData), null);
        }

        mActivity = (Activity) context;

        // A new TTAdNative is created on every load.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(application);
        mAdUnitId = getPlacementId(adData);
        // The placement id becomes the code id, and the full screen size is the accepted image
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppUtil.getScreenWidth(application), AppUtil.getScreenHeight(application))
                .setOrientation(1)
                .build();
        // Passing this object means the outcome arrives through onFullScreenVideoAdLoad or onError
        // below.
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void show() {
        if (null != mInterstitialAd && mActivity != null) {
            mInterstitialAd.showFullScreenVideoAd(mActivity);
        } else {
            // With no loaded ad, the listener is told shown and then dismissed right away, and
            // nothing is displayed.
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown();
                mInteractionListener.onAdDismissed();
            }
        }
    }

    @Override
    public void onInvalidate() {
        // Clearing the SDK listener first stops late playback callbacks from reaching this
        // invalidated instance.
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenVideoAdInteractionListener(null);
            mInterstitialAd = null;
        }
    }

    @Override
    @Nullable
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    @NonNull
    public String getAdNetworkId() {
        // Returns "" until load() has set the placement id, which keeps the @NonNull contract.
        return mAdUnitId == null ? "" : mAdUnitId;
    }

    @Override
    public void onError(int code, String message) {
        // Every SDK error code and message maps to the same INTERNAL_ERROR.
        mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The interaction listener is attached before the ad is stored and reported loaded, so
        // playback callbacks route here.
        ad.setFullScreenVideoAdInteractionListener(this);
        mInterstitialAd = ad;
        mLoadListener.onAdLoaded();
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onAdShow() {
        // Shown and impression are both reported here because automatic tracking is disabled in
        // the constructor.
        mInteractionListener.onAdShown();
        mInteractionListener.onAdImpression();
    }

    @Override
    public void onAdVideoBarClick() {
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onAdClose() {
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
