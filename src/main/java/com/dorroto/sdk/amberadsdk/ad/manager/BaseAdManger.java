package com.dorroto.sdk.amberadsdk.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core.ParallelLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialHeadTailLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.FloatAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.SimpleAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.config.AdLoadMethodHelper;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.core.InLoadListener;
import com.dorroto.sdk.amberadsdk.listener.core.OutAdLifecycleListener;
import com.dorroto.sdk.amberadsdk.listener.core.StrictAdLifecycleListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.manager.IAdManager;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A placement of the app. A request reads the placement's chain from the ad config, has each
 * step's network make its controller, and runs them with the chain's load method (serial, serial
 * head and tail, or a parallel kind). Every step's ad reports to the strategy through its own IN
 * listener; the strategy's one result, and the chosen ad's show, click and close, go out through
 * the OUT listener (logs, analytics, statistics, recycling) to the app's listener.
 */
public abstract class BaseAdManger implements IAdManager {

    @NonNull
    public final Context mContext;
    public final int mAdTypeId;
    @NonNull
    public final String mAmberAppId;
    @NonNull
    public final String mAmberPlacementId;
    @NonNull
    public final IAdListener mAdListener;
    @NonNull
    public final MutableConf mMutableConf = new MutableConf();

    @Nullable
    public AbsAdOptions mAdOptions;
    /**
     * For banner and multi placements: 1001 (320x50) or 1003 (300x250).
     */
    public int mBannerSize;
    @Nullable
    public int[] mDisablePlatforms;

    /**
     * The OUT listener of the current request; each request gets a new one.
     */
    @NonNull
    public StrictAdLifecycleListener mAdLifecycleListener;
    /**
     * The steps of the current request's chain.
     */
    @NonNull
    public List<IAdController> mControllers = new ArrayList<>();
    @Nullable
    public AbsAdLoadStrategy<IAd> mAdLoadStrategy;
    public volatile boolean mIsDestroy;

    public BaseAdManger(@NonNull Context context, int adTypeId, @NonNull String amberAppId,
                        @NonNull String amberPlacementId, @NonNull IAdListener adListener) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAdTypeId = adTypeId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mAdListener = adListener;
        mAdLifecycleListener = createOutListener();
    }

    @NonNull
    private StrictAdLifecycleListener createOutListener() {
        StrictAdLifecycleListener listener = new StrictAdLifecycleListener(new OutAdLifecycleListener(mAdListener),
                Action.OUT);
        listener.attachAdManager(this);
        return listener;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    @NonNull
    public String getAmberAppId() {
        return mAmberAppId;
    }

    @NonNull
    public String getAmberPlacementId() {
        return mAmberPlacementId;
    }

    public int getAdTypeId() {
        return mAdTypeId;
    }

    /**
     * Where the chain's load results and the chosen ad's events go out.
     */
    @NonNull
    public AdLifecycleListenerContract.AdLifecycleListener getAdListener() {
        return mAdLifecycleListener;
    }

    @NonNull
    @Override
    public MutableConf getMutableConf() {
        return mMutableConf;
    }

    @Override
    public void withAdOptions(@Nullable AbsAdOptions adOptions) {
        mAdOptions = adOptions;
    }

    @Override
    public void setDisablePlatforms(@Nullable int[] disablePlatforms) {
        mDisablePlatforms = disablePlatforms;
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    @NonNull
    public String generateUniqueId() {
        return System.currentTimeMillis() + "_" + new Random().nextInt(1000);
    }

    @Override
    public void requestAd() {
        if (mIsDestroy) {
            return;
        }
        mAdLifecycleListener = createOutListener();
        if (mAdListener instanceof IOnAdChainBeginRunListener) {
            mAdLifecycleListener.onAdChainBeginRun(this);
        }
        ControllerData controllerData = AdConfigManager.getInstance().getControllerData(mAmberPlacementId);
        if (controllerData == null || controllerData.getAdList().isEmpty()) {
            mAdLifecycleListener.onAdRequestStartFailure(mAdOptions, placementConfig(controllerData));
            mAdLifecycleListener.onAdLoadFailure(null,
                    AdError.create("no ad config for unit " + mAmberPlacementId));
            return;
        }
        List<AdData> adList = controllerData.getAdList();
        List<IAdController> controllers = new ArrayList<>();
        for (int step = 0; step < adList.size(); step++) {
            AdData adData = adList.get(step);
            if (adData == null || isDisabled(adData.getPlatform())) {
                continue;
            }
            IAdController controller = null;
            try {
                controller = createAdController(mContext, step, mAmberAppId, controllerData, adData);
            } catch (AdException e) {
                AmberAdLog.w("step " + step + ": " + e.getMessage());
            }
            if (controller instanceof AbstractAdController) {
                controllers.add(controller);
                mAdLifecycleListener.onAdRequestStartSuccess(mAdOptions,
                        ((AbstractAdController) controller).getAdConfig());
            } else {
                mAdLifecycleListener.onAdRequestStartFailure(mAdOptions, placementConfig(controllerData));
            }
        }
        if (controllers.isEmpty()) {
            mAdLifecycleListener.onAdLoadFailure(null,
                    AdError.create("no ad controller for unit " + mAmberPlacementId));
            return;
        }
        releaseControllers();
        mControllers = controllers;
        AbsAdLoadStrategy<IAd> strategy = createAdLoadStrategy(controllerData, controllers);
        String uniqueId = generateUniqueId();
        for (IAdController controller : controllers) {
            AbstractAdController adController = (AbstractAdController) controller;
            adController.attachControllers(controllers);
            adController.setUniqueId(uniqueId + "_" + adController.getAdPlatformName());
            adController.setAdLifecycleListeners(
                    new StrictAdLifecycleListener(new InLoadListener(strategy.getAdLoadObserver()), Action.IN),
                    mAdLifecycleListener);
        }
        afterCreateAdLoadStrategy(strategy);
        strategy.requestAd();
    }

    private boolean isDisabled(int platformId) {
        if (mDisablePlatforms != null) {
            for (int id : mDisablePlatforms) {
                if (id == platformId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The placement's own ids, for events about a request that made no step.
     */
    @NonNull
    private BaseAdConfig placementConfig(@Nullable ControllerData controllerData) {
        return SimpleAdConfig.newBuilder()
                .configId(controllerData == null ? "" : controllerData.getConfigId())
                .adLoadMethod(controllerData == null ? 0 : controllerData.getLoadMethod())
                .adTypeId(mAdTypeId)
                .amberAppId(mAmberAppId)
                .amberPlacementId(mAmberPlacementId)
                .sdkAppId("")
                .sdkPlacementId("")
                .adOptions(mAdOptions)
                .build();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public AbsAdLoadStrategy<IAd> createAdLoadStrategy(@NonNull ControllerData controllerData,
                                                       @NonNull List<IAdController> controllers) {
        int loadMethod = controllerData.getLoadMethod();
        if (AdLoadMethodHelper.isBelongToParallel(loadMethod)) {
            return new ParallelLoadStrategyImpl(mContext, mAdTypeId, mAmberAppId, mAmberPlacementId, mBannerSize,
                    mAdLifecycleListener, mAdLifecycleListener, this, controllerData, controllers);
        } else if (loadMethod == 5) {
            return new SerialHeadTailLoadStrategyImpl(mContext, mAdTypeId, mAmberAppId, mAmberPlacementId,
                    mBannerSize, mAdLifecycleListener, mAdLifecycleListener, controllerData, controllers);
        }
        return new SerialLoadStrategyImpl(controllers, mAdLifecycleListener);
    }

    /**
     * The step's controller, made by its network from the config of this placement's ad type.
     */
    @Nullable
    public IAdController createAdController(@NonNull Context context, int adStep, @NonNull String amberAppId,
                                            @NonNull ControllerData controllerData, @NonNull AdData adData)
            throws AdException {
        BaseAdConfig.Builder<?, ?> builder;
        switch (mAdTypeId) {
            case 2:
                builder = BannerAdConfig.newBuilder().bannerSize(mBannerSize);
                break;
            case 3:
                builder = InterstitialAdConfig.newBuilder();
                break;
            case 4:
                builder = RewardAdConfig.newBuilder();
                break;
            case 8:
                builder = FloatAdConfig.newBuilder();
                break;
            default:
                throw new AdException("ad type " + mAdTypeId + " needs its own manager");
        }
        BaseAdConfig config = AdFactory.fill(builder, adStep, amberAppId, mAmberPlacementId, controllerData,
                adData, mAdOptions).build();
        return AdFactory.createAdController(context, config);
    }

    public void afterCreateAdLoadStrategy(@NonNull AbsAdLoadStrategy<IAd> strategy) {
        mAdLoadStrategy = strategy;
    }

    @Override
    public void returnAdImmediately() {
        mAdLifecycleListener.callReturnAdImmediately();
        AbsAdLoadStrategy<IAd> strategy = mAdLoadStrategy;
        if (strategy != null) {
            strategy.returnAdImmediately();
        }
    }

    private void releaseControllers() {
        for (IAdController controller : mControllers) {
            controller.destroy();
        }
        mControllers = new ArrayList<>();
    }

    @Override
    public void destroy() {
        mIsDestroy = true;
        mAdLoadStrategy = null;
        releaseControllers();
    }
}
