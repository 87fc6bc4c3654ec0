package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsEventSender;
import com.dorroto.sdk.amberadsdk.analytics.IAdAnalyticsEventSender;
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;

import java.util.List;

/**
 * A step of a placement's chain. Its config says where it stands (step, load method) and what it
 * loads; the ad manager gives it the listeners its ads report to and the chain it belongs to.
 */
public abstract class AbstractAdController implements IAdController, IAdAnalytics {

    @NonNull
    public final Context mOriginContext;
    @NonNull
    public BaseAdConfig mAdConfig;

    /**
     * Set by the ad manager before loadAd; the ads built by this controller report to them.
     */
    public AdLifecycleListenerContract.LoadListener mLoadListener;
    public AdLifecycleListenerContract.InteractionListener mInteractionListener;

    @Nullable
    public List<IAdController> mControllers;
    @Nullable
    public String mUniqueId;
    public double mEcpm;
    @Nullable
    public IAdAnalyticsEventSender mAnalyticsAdapter;

    public AbstractAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
        mOriginContext = context;
        mAdConfig = adConfig;
        mEcpm = adConfig.ecpm;
    }

    @Override
    public abstract void loadAd();

    /**
     * Where the ads this controller builds report (set by the ad manager before loading).
     */
    public void setAdLifecycleListeners(@Nullable AdLifecycleListenerContract.LoadListener loadListener,
                                        @Nullable AdLifecycleListenerContract.InteractionListener interactionListener) {
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
    }

    @NonNull
    public BaseAdConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * The chain this controller is a step of; the next step is the one after it there.
     */
    public void attachControllers(@NonNull List<IAdController> controllers) {
        mControllers = controllers;
    }

    @Override
    public boolean hasNextAdController() {
        return getNextAdController() != null;
    }

    @Nullable
    @Override
    public IAdController getNextAdController() {
        List<IAdController> controllers = mControllers;
        if (controllers == null) {
            return null;
        }
        int index = controllers.indexOf(this);
        return index >= 0 && index + 1 < controllers.size() ? controllers.get(index + 1) : null;
    }

    @Nullable
    @Override
    public AdLifecycleListenerContract.InteractionListener getAdInteractionListener() {
        return mInteractionListener;
    }

    @Nullable
    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(@Nullable String uniqueId) {
        mUniqueId = uniqueId;
    }

    /**
     * The configured eCPM, or the price a bidding network has set.
     */
    public double getEcpm() {
        return mEcpm;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    /**
     * A bidding network's eCPM times its factor (the options' or the SDK's global one for this
     * step), so bids compare with the configured eCPMs of the other steps.
     */
    public double getEcpmWithFactor() {
        if (!BiddingHelper.isBiddingPlatformId(getAdPlatformId())) {
            return getEcpm();
        }
        return getEcpm() * AbsAdOptions.getBiddingEcpmFactor(mAdConfig.adOptions, getAdStep());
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
        return mAdConfig.sdkAppId;
    }

    @NonNull
    @Override
    public String getSdkPlacementId() {
        return mAdConfig.sdkPlacementId;
    }

    @Nullable
    @Override
    public IAdAnalyticsEventSender getAnalyticsAdapter() {
        if (mAnalyticsAdapter == null) {
            mAnalyticsAdapter = new AdAnalyticsEventSender(this, mUniqueId);
        }
        return mAnalyticsAdapter;
    }

    /**
     * A controller holds no network resources; its ads are destroyed on their own.
     */
    @Override
    public void destroy() {
        mControllers = null;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{step=" + getAdStep() + ", platform=" + getAdPlatformId()
                + ", placement=" + getSdkPlacementId() + '}';
    }
}
