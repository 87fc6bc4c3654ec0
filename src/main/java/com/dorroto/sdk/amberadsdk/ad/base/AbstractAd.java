package com.dorroto.sdk.amberadsdk.ad.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsEventSender;
import com.dorroto.sdk.amberadsdk.analytics.IAdAnalyticsEventSender;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * Base of every ad: built by its owner controller, whose config it carries and whose listeners it
 * reports to (load: request, success or failure once; interaction: show, click, close).
 */
public abstract class AbstractAd extends BaseAd implements IAdAnalytics {

    private static Context sAppContext;

    @NonNull
    public IAdController mOwnerController;
    @NonNull
    public final BaseAdConfig mAdConfig;

    public AdLifecycleListenerContract.LoadListener mLoadListener;
    public AdLifecycleListenerContract.InteractionListener mInteractionListener;
    @NonNull
    public AdTrackListenerImpl mAdTrackListener;

    public String mSdkPlacementId;
    public String mSdkAppId;
    @Nullable
    public String mUniqueId;

    /**
     * Set on the first load callback, so a network that reports twice is heard once.
     */
    public volatile boolean hasCallback;

    public volatile boolean isDestroyed;

    @Nullable
    public IAdAnalyticsEventSender mAnalyticsAdapter;

    public AbstractAd(@NonNull Context context, @NonNull IAdController ownerController) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mOwnerController = ownerController;
        AbstractAdController controller = (AbstractAdController) ownerController;
        mAdConfig = controller.getAdConfig();
        mSdkPlacementId = mAdConfig.sdkPlacementId;
        mSdkAppId = mAdConfig.sdkAppId;
        mUniqueId = controller.getUniqueId();
        mEcpm = controller.getEcpm();
        mLoadListener = controller.mLoadListener;
        mInteractionListener = controller.mInteractionListener;
        mAdTrackListener = new AdTrackListenerImpl(sAppContext, this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The controller an ad (or, for a controller, the controller itself) belongs to; null for
     * anything else.
     */
    public static IAdController getOwnerController(IAd ad) {
        if (ad instanceof AbstractAd) {
            return ((AbstractAd) ad).mOwnerController;
        }
        if (ad instanceof IAdController) {
            return (IAdController) ad;
        }
        return null;
    }

    @NonNull
    public IAdController getOwnerController() {
        return mOwnerController;
    }

    @NonNull
    public BaseAdConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * The activity in front, or null when none is.
     */
    @Nullable
    public Activity getActivity() {
        return ActivityLifeAware.INSTANCE.getCurrentActivity();
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void destroyAd();

    /**
     * Called by destroyAd once the network's resources are released.
     */
    public void notifyAdDestroy() {
        isDestroyed = true;
        AmberAdLog.v(getClass().getSimpleName() + " destroyed");
    }

    @Override
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        destroyAd();
    }

    @NonNull
    public String getAdTypeName() {
        switch (getAdTypeId()) {
            case 1:
                return "native";
            case 2:
                return "banner";
            case 3:
                return "interstitial";
            case 4:
                return "reward_video";
            case 5:
                return "multi";
            case 8:
                return "float";
            default:
                return String.valueOf(getAdTypeId());
        }
    }

    @Override
    public int getAdStep() {
        return mAdConfig.adStep;
    }

    @Override
    public int getAdPlatformId() {
        return mAdConfig.adPlatformId;
    }

    @Override
    public int getAdTypeId() {
        return mAdConfig.adTypeId;
    }

    @Override
    public int getAdLoadMethod() {
        return mAdConfig.adLoadMethod;
    }

    @NonNull
    @Override
    public String getAdPlatformName() {
        return AdPlatformNameGetter.getPlatformName(getAdPlatformId());
    }

    @NonNull
    @Override
    public String getAmberAppId() {
        return mAdConfig.amberAppId;
    }

    @NonNull
    @Override
    public String getAmberPlacementId() {
        return mAdConfig.amberPlacementId;
    }

    @NonNull
    @Override
    public String getSdkAppId() {
        return mSdkAppId == null ? "" : mSdkAppId;
    }

    @NonNull
    @Override
    public String getSdkPlacementId() {
        return mSdkPlacementId == null ? "" : mSdkPlacementId;
    }

    @Nullable
    public String getUniqueId() {
        return mUniqueId;
    }

    @Nullable
    @Override
    public IAdAnalyticsEventSender getAnalyticsAdapter() {
        if (mAnalyticsAdapter == null) {
            mAnalyticsAdapter = new AdAnalyticsEventSender(this, mUniqueId);
        }
        return mAnalyticsAdapter;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{step=" + getAdStep() + ", platform=" + getAdPlatformId()
                + ", placement=" + getSdkPlacementId() + '}';
    }
}
