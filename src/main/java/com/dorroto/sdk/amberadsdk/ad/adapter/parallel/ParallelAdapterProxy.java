/*
 * Sets up one load strategy for a group of ad controllers requested together and forwards every
 * load callback to it. The constructor picks the strategy from the controller data's load method:
 * the replace-style parallel strategy, the interruptible one, or else the timed
 * OldParallelAdapterImpl. When the load method is a bidding one and the strategy accepts matchers,
 * it also gets a BiddingAdMatcher. Controllers report through the observer from getAdLoadObserver,
 * which passes each request, success and failure on to the strategy; isDesiredAdReturn and
 * returnAdImmediately are delegated the same way.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.BiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcherSetter;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.SpecialBiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.config.AdLoadMethodHelper;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

/**
 * 并行 Adapter
 * 同时请求广告
 * 把广告异步的结果整合起来, 回调给使用方
 */
public class ParallelAdapterProxy {

    /**
     * Chosen once in the constructor and not replaced afterwards; only its matcher can change
     * later, through setSpecialBiddingAdMatcher.
     */
    public AbsParallelAdapter mAdLoadProcessStrategy;
    @NonNull
    public AdLoadObserver mAdLoadObserver;
    /**
     * Kept so setSpecialBiddingAdMatcher can build a new matcher from the same controllers.
     */
    @NonNull
    public List<IAdController> mControllers;

    public ParallelAdapterProxy(
            @NonNull Context context,
            int adType,
            @NonNull String adId,
            @NonNull String adWidthAndHeight,
            int adBuildType,
            @NonNull AdLifecycleListenerContract.LoadListener loadListener,
            @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
            @NonNull ControllerData controllerData,
            @NonNull List<IAdController> controllers) {
        mControllers = controllers;
        final int loadMethod = controllerData.getLoadMethod();

        // Tells the strategy how many results to expect; with 3 controllers, for example, the
        // interruptible strategy reports failure only after its third failure.
        final int count = controllers.size();
        // The replace check runs first, so a load method that matches both the replace and the
        // interruptible checks gets the replace strategy.
        if (AdLoadMethodHelper.isBelongToReplaceParallel(loadMethod)) {
            mAdLoadProcessStrategy = new ParallelReplaceLoadListenerImpl(context, adType, adId,
                    adWidthAndHeight, adBuildType, loadListener, interactionListener, controllerData, count);
        } else if (AdLoadMethodHelper.isBelongToInterruptibleParallel(loadMethod)) {
            mAdLoadProcessStrategy = new ParallelInterruptibleAdapterImpl(loadListener, count);
        } else {
            mAdLoadProcessStrategy = new OldParallelAdapterImpl(loadListener, controllerData, count);
        }

        // 设置竞价优先级
        if (mAdLoadProcessStrategy instanceof IAdMatcherSetter && BiddingHelper.isBiddingLoadMethod(loadMethod)) {
            ((IAdMatcherSetter) mAdLoadProcessStrategy).setAdMatcher(new BiddingAdMatcher(controllers));
        }
        // The observer reads mAdLoadProcessStrategy at each callback, so it always forwards to the
        // strategy picked above.
        mAdLoadObserver = new AdLoadObserver();
    }

    /**
     * Static check handed to ParallelReplaceLoadListenerImpl, so it needs no proxy instance.
     */
    public static boolean isReplaceAd(@NonNull final IAd adImpl) {
        return ParallelReplaceLoadListenerImpl.isReplaceAd(adImpl);
    }

    @NonNull
    public AdLifecycleListenerContract.LoadListener<IAd> getAdLoadObserver() {
        return mAdLoadObserver;
    }

    public boolean isDesiredAdReturn() {
        return mAdLoadProcessStrategy.isDesiredAdReturn();
    }

    public void returnAdImmediately() {
        mAdLoadProcessStrategy.returnAdImmediately();
    }

    // 改用特殊竞价匹配器
    public void setSpecialBiddingAdMatcher() {
        // Does nothing when the strategy does not accept matchers; otherwise it replaces the
        // default or bidding matcher, and results recorded by the earlier matcher are no longer
        // consulted.
        if (mAdLoadProcessStrategy instanceof IAdMatcherSetter) {
            ((IAdMatcherSetter) mAdLoadProcessStrategy).setAdMatcher(new SpecialBiddingAdMatcher(mControllers));
        }
    }

    /**
     * Inner class so each callback reaches the proxy's strategy; the private constructor means
     * only the proxy creates it.
     */
    public class AdLoadObserver implements AdLifecycleListenerContract.LoadListener<IAd> {

        private AdLoadObserver() {
        }

        @Override
        public void onAdLoadFailure(@NonNull IAd adImpl, @NonNull AdError<IAd> adError) {
            mAdLoadProcessStrategy.onAdLoadFailure(adImpl, adError);
        }

        @Override
        public void onAdLoadSuccess(@NonNull IAd adImpl) {
            mAdLoadProcessStrategy.onAdLoadSuccess(adImpl);
        }

        @Override
        public void onAdRequest(@NonNull IAd adImpl) {
            mAdLoadProcessStrategy.onAdRequest(adImpl);
        }
    }
}
