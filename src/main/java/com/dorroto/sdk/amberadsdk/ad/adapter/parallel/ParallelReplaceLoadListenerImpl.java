/*
 * Collects the results of several ad loads that run in parallel and shows the winning ad's view
 * inside one RelativeLayout container, swapping in a later ad whenever the matcher rates it high
 * priority. The outer load listener receives one delegate (native, banner or multi), whose
 * getAdView returns that shared container, so the caller keeps one view while its contents change.
 * A high-priority success reports onAdLoadSuccess and starts impression tracking on the container.
 * Failure is reported only after mAdCount failures with no earlier success, with the messages
 * joined by '#'. A ReentrantLock serializes the load bookkeeping, and ads that are replaced or not
 * chosen are passed to AdResourceRecycleManager for destruction.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.DefaultAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcherSetter;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.MultiAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.base.BaseNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * a impl that shows loaded ads in one container view, replacing the shown ad
 * whenever a higher priority ad is loaded
 */
public class ParallelReplaceLoadListenerImpl extends AbsParallelAdapter<IAd>
        implements IAdMatcherSetter {
    /**
     * Prefix for the step/platform/ecpm log line written when an ad is put into the container.
     */
    public static final String TAG = "ParallelReplace";
    /**
     * Step reported by a delegate's config and by its getters until a real ad has been set into
     * it.
     */
    public static final int UNKNOWN_STEP = -1;

    /**
     * Guards the shared counters, flags and container so that results from parallel loads are
     * applied one at a time.
     */
    public final ReentrantLock mReentrantLock = new ReentrantLock();

    /**
     * The delegate handed to mLoadListener. It stays the same object for the adapter's life, and
     * only the real ad inside it is swapped.
     */
    public IAd mAdImpl;
    /**
     * The real ad currently shown in the container. It is destroyed when the next high-priority ad
     * takes its place.
     */
    public IAd mLastAd;
    public final ViewGroup mAdContainer;
    @NonNull
    public final AdLifecycleListenerContract.LoadListener mLoadListener;
    @NonNull
    public final AdLifecycleListenerContract.InteractionListener mInteractionListener;
    /**
     * Read and set only through the impression tracker callbacks in setRecordImpression. Once set,
     * that tracker does not record this container again.
     */
    public boolean mImpressionRecorded;
    /**
     * One message per failure, in arrival order, later joined into the single error passed to
     * onAdLoadFailure.
     */
    public final List<String> adErrorMsgList = new ArrayList<>();
    /**
     * Becomes true after the first success of any priority, or after the final failure. From then
     * on, load results no longer reach mLoadListener's load callbacks.
     */
    public boolean hasResponseCallback = false;
    /**
     * Incremented under the lock for each failure that arrives before any response, then compared
     * with mAdCount.
     */
    public volatile int failureTimes = 0;
    /**
     * Number of parallel loads expected. The combined failure is reported only when failureTimes
     * reaches exactly this value.
     */
    public final int mAdCount;
    /**
     * Set when match() is true after a success or failure notification, and never reset
     * afterwards.
     */
    public boolean isDesiredAdReturn;
    /**
     * Decides which loaded ad counts as desired and which may replace the shown one. It can be
     * swapped through setAdMatcher.
     */
    public IAdMatcher mAdMatcher = new DefaultAdMatcher();

    public ParallelReplaceLoadListenerImpl(@NonNull Context context,
                                    int adType,
                                    @NonNull String amberAppId,
                                    @NonNull String amberPlacementId,
                                    int bannerSize,
                                    @NonNull AdLifecycleListenerContract.LoadListener loadListener,
                                    @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
                                    @NonNull ControllerData controllerData,
                                    int mAdCount) {
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        this.mAdCount = mAdCount;

        // Created before the delegates because each delegate's getAdView returns this container.
        mAdContainer = new RelativeLayout(context);
        // The codes 1, 2 and 5 match the adTypeId each delegate writes into its config. Any other
        // value leaves mAdImpl null, so the listener would be handed null while ad views still
        // fill the container.
        switch (adType) {
            case 1:
                // native
                mAdImpl = new NativeAdDelegate(context,
                        controllerData, amberAppId, amberPlacementId, this);
                break;
            case 2:
                // banner
                mAdImpl = new BannerAdDelegate(context,
                        controllerData, amberAppId, amberPlacementId, bannerSize, this);
                break;
            case 5:
                // multi
                mAdImpl = new MultiAdDelegate(context,
                        controllerData, amberAppId, amberPlacementId, bannerSize, this);
                break;
            default:
                break;
        }
    }

    /**
     * True only for the three delegate wrappers declared here, not for the real platform ads they
     * hold.
     */
    public static boolean isReplaceAd(@NonNull IAd ad) {
        return ad instanceof NativeAdDelegate || ad instanceof BannerAdDelegate
                || ad instanceof MultiAdDelegate;
    }

    /**
     * Registers the container with a fresh tracker using a 1000 ms and 50% visibility threshold.
     * On record it reports onAdShow with the delegate, not the inner ad, then removes the view so
     * that this tracker fires once.
     */
    private void setRecordImpression(@NonNull View realAdImpl) {
        final AmberImpressionTracker impressionTracker =
                new AmberImpressionTracker(realAdImpl.getContext());
        impressionTracker.addView(realAdImpl, new AmberImpressionInterface() {
            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;    // milliseconds
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public boolean isImpressionRecorded() {
                return mImpressionRecorded;
            }

            @Override
            public void setImpressionRecorded() {
                mImpressionRecorded = true;
            }

            @Override
            public void recordImpression(@NonNull final View adView) {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdShow(mAdImpl);
                }
                impressionTracker.removeView(adView);
            }
        });
    }

    /**
     * get the container view of ad's real view, the ad's real view in it
     * @return replace ad view container
     */
    @NonNull
    public View getAdView() {
        return mAdContainer;
    }

    @Override
    public boolean isDesiredAdReturn() {
        return isDesiredAdReturn;
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        // Forwarded under the lock so that request callbacks cannot interleave with the result
        // handling below.
        mReentrantLock.lock();
        try {
            mLoadListener.onAdRequest(ad);
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        mReentrantLock.lock();
        try {
            // The owner controller feeds the matcher and supplies the step, platform name and ecpm
            // for the log line.
            final IAdController ownerController = AbstractAd.getOwnerController(ad);
            // when the matcher rates this ad as high priority, it replaces the shown ad
            mAdMatcher.notifyAdLoadSuccess(ownerController);
            // match() and isHighPriority() read matcher state, so the notification above must come
            // first.
            if (mAdMatcher.match()) {
                isDesiredAdReturn = true;
            }
            // For example: ad A arrives and is rated high, so it is shown. Ad B is then rated
            // high, so it replaces A and A is destroyed. Ad C is not rated high, so it is
            // destroyed at once and never shown.
            if (mAdMatcher.isHighPriority()) {
                // The real ad is stored before the listener is called, so the delegate's sdk ids,
                // platform id, step and unique id already describe the new ad.
                if (mAdImpl instanceof NativeAdDelegate) {
                    ((NativeAdDelegate) mAdImpl).setNativeAd((IViewAd) ad);
                } else if (mAdImpl instanceof BannerAdDelegate) {
                    ((BannerAdDelegate) mAdImpl).setBannerAd((IViewAd) ad);
                } else if (mAdImpl instanceof MultiAdDelegate) {
                    ((MultiAdDelegate) mAdImpl).setMultiAd((IViewAd) ad);
                }

                // Only the first response notifies the listener and starts tracking. Any later
                // high-priority ad just changes the container's content. hasResponseCallback is
                // set below for every success, whether or not it was high priority.
                if (!hasResponseCallback) {
                    // Tells the matcher that loading finished, naming the winning controller.
                    mAdMatcher.notifyAdLoadComplete(ownerController);
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadSuccess(mAdImpl);
                        // track impressions of the container view
                        setRecordImpression(mAdContainer);
                    }
                }

                // Clearing first keeps at most one real ad view in the container.
                mAdContainer.removeAllViews();
                // Requested with no parent. If the view is null, the container is left empty until
                // the next high-priority ad arrives.
                final View realView = ((IViewAd) ad).getAdView(null);
                if (realView != null) {
                    // Full width and wrapped height, centred, so ads of different heights sit in
                    // the middle of the container.
                    final RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    mAdContainer.addView(realView, layoutParams);
                }

                // Produces lines like "ParallelReplace==>step:2,platform:X,ecpm:1.500000", read
                // from the winning controller.
                AmberAdLog.i(String.format("%s==>step:%d,platform:%s,ecpm:%f",
                        TAG,
                        ownerController.getAdStep(),
                        ownerController.getAdPlatformName(),
                        ((AbstractAdController)ownerController).getEcpm()));

                // recycle the previously shown ad
                AdResourceRecycleManager.getInstance().destroy(mLastAd, 1);
                // On the first success mLastAd is still null when it is passed to destroy above.
                // Here it starts tracking the ad now shown.
                mLastAd = ad;
            } else {
                // An ad that is not high priority is destroyed right away and never reaches the
                // container.
                AdResourceRecycleManager.getInstance().destroy(ad, 1);
            }

            // just response one time
            hasResponseCallback = true;
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError error) {
        // The matcher is notified before the early return, so it sees every failure even after a
        // response has gone out.
        mAdMatcher.notifyAdLoadFailure(AbstractAd.getOwnerController(ad));
        if (mAdMatcher.match()) {
            isDesiredAdReturn = true;
        }

        // Once a success or the final failure has been reported, further failures are neither
        // counted nor logged.
        if (hasResponseCallback) {
            return; // already responded
        }

        mReentrantLock.lock();
        try {
            failureTimes++;
            adErrorMsgList.add(error.getErrorMsg());
            // callback ad load failure after receiving all failure callback
            if (failureTimes == mAdCount) {
                // Null because no ad won.
                mAdMatcher.notifyAdLoadComplete(null);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailure(ad,
                            AdError.create(TextUtils.join("#", adErrorMsgList)));
                }
                hasResponseCallback = true;
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Has no effect: results come only through the load callbacks above.
     */
    @Override
    public void returnAdImmediately() {
    }

    @Override
    public void setAdMatcher(@NonNull IAdMatcher adMatcher) {
        // The new matcher starts with its own state, so notifications already given to the old one
        // are not carried over.
        this.mAdMatcher = adMatcher;
    }

    /**
     * Native ad object given to the outer listener. It forwards identity getters to the native ad
     * set last and returns the shared container as its view, while init, load, render and binding
     * do nothing because loading is done by the real ads.
     */
    public static class NativeAdDelegate extends AmberNativeAdImpl {
        @NonNull
        public INativeAd mNativeAd;
        @NonNull
        public ParallelReplaceLoadListenerImpl
                mParallelReplaceLoadListenerImpl;

        public NativeAdDelegate(@NonNull Context context,
                                 @NonNull ControllerData controllerData,
                                 @NonNull String amberAppId,
                                 @NonNull String amberPlacementId,
                                 @NonNull ParallelReplaceLoadListenerImpl
                                         parallelReplaceLoadListenerImpl) {
            // The config starts with UNKNOWN_STEP, platform 0 and empty sdk ids. These describe
            // the delegate until setNativeAd supplies a real ad, and the controller's loadAd does
            // nothing.
            super(context,
                    new DelegateAdController(context, NativeAdConfig.newBuilder()
                            .configId(controllerData.getConfigId())
                            .adStep(UNKNOWN_STEP)
                            .adLoadMethod(controllerData.getLoadMethod())
                            .adTypeId(1)
                            .adPlatformId(0)
                            .amberAppId(amberAppId)
                            .amberPlacementId(amberPlacementId)
                            .sdkAppId("")
                            .sdkPlacementId("")
                            .build()));

            mParallelReplaceLoadListenerImpl = parallelReplaceLoadListenerImpl;
        }

        @Override
        public void initAd() {
            // do nothing
        }

        @Override
        public void loadAd() {
            // do nothing
        }

        @Override
        public void destroyAd() {
            // Destroys the wrapped native ad and then reports this delegate's own destruction.
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
            notifyAdDestroy();
        }

        @Nullable
        @Override
        public View createAdView(@Nullable ViewGroup parentView) {
            // do nothing, the container view from getAdView is used instead
            return null;
        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup parentView) {
            // Every call, whatever the parent, returns the same container, whose child changes as
            // ads are replaced.
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        @Override
        public void prepare(@Nullable View adView) {
            // do nothing
        }

        @Override
        public void prepare(@Nullable View view, @Nullable List<View> clickableViews) {
            //do nothing
        }

        @Nullable
        @Override
        public AmberNativeViewHolder renderAdView(@Nullable View adView) {
            // do nothing
            return null;
        }

        @Override
        public void setViewBinder(AmberViewBinder viewBinder) {
            // do nothing
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            // This getter and the three below fall back to "", 0 and UNKNOWN_STEP, the same values
            // the config is built with.
            return mNativeAd == null ? "" : mNativeAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mNativeAd == null ? "" : mNativeAd.getSdkPlacementId();
        }

        @Override
        public int getAdPlatformId() {
            return mNativeAd == null ? 0 : mNativeAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mNativeAd == null ? UNKNOWN_STEP : mNativeAd.getAdStep();
        }

        /**
         * Copies the unique id so the delegate is identified as the shown ad. Text, image, action
         * and link fields are copied only when the ad is a BaseNativeAd. A null argument clears
         * mNativeAd but keeps the previous id and fields.
         */
        public void setNativeAd(IViewAd nativeAd) {
            mNativeAd = (INativeAd) nativeAd;
            if (mNativeAd != null) {
                this.mUniqueId = mNativeAd.getUniqueId();
            }

            if (nativeAd instanceof BaseNativeAd) {
                setTitle(((AmberNativeAdImpl) mNativeAd).getTitle());
                setDescription(((AmberNativeAdImpl) mNativeAd).getDescription());
                setMainImageUrl(((AmberNativeAdImpl) mNativeAd).getMainImageUrl());
                setIconImageUrl(((AmberNativeAdImpl) mNativeAd).getIconImageUrl());
                setAdChoiceUrl(((AmberNativeAdImpl) mNativeAd).getAdChoiceUrl());

                setCallToAction(((AmberNativeAdImpl) mNativeAd).getCallToAction());
                setJumpLink(((AmberNativeAdImpl) mNativeAd).getJumpLink());
                setReferrer(((AmberNativeAdImpl) mNativeAd).getReferrer());
            }
        }
    }

    /**
     * Banner counterpart of NativeAdDelegate. Its config also carries bannerSize, and only the
     * unique id is taken from the wrapped banner.
     */
    public static class BannerAdDelegate extends AmberBannerAdImpl {
        @NonNull
        public IBannerAd mBannerAd;
        @NonNull
        public ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;

        public BannerAdDelegate(@NonNull Context context,
                                 @NonNull ControllerData controllerData,
                                 @NonNull String amberAppId,
                                 @NonNull String amberPlacementId,
                                 int bannerSize,
                                 @NonNull ParallelReplaceLoadListenerImpl
                                         parallelReplaceLoadListenerImpl) {
            super(context,
                    new DelegateAdController(context, BannerAdConfig.newBuilder()
                            .configId(controllerData.getConfigId())
                            .adStep(UNKNOWN_STEP)
                            .adLoadMethod(controllerData.getLoadMethod())
                            .adTypeId(2)
                            .adPlatformId(0)
                            .amberAppId(amberAppId)
                            .amberPlacementId(amberPlacementId)
                            .sdkAppId("")
                            .sdkPlacementId("")
                            .bannerSize(bannerSize)
                            .build()));

            mParallelReplaceLoadListenerImpl = parallelReplaceLoadListenerImpl;
        }

        @Override
        public void initAd() {
            // do nothing
        }

        @Override
        public void loadAd() {
            // do nothing
        }

        @Override
        public void destroyAd() {
            // Destroys the wrapped banner first, then notifies this delegate's destruction.
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            notifyAdDestroy();
        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup parentView) {
            // Returns the shared container, like the native delegate.
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            // The getters fall back to the config defaults until setBannerAd is called.
            return mBannerAd == null ? "" : mBannerAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mBannerAd == null ? "" : mBannerAd.getSdkPlacementId();
        }

        @Override
        public int getAdPlatformId() {
            return mBannerAd == null ? 0 : mBannerAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mBannerAd == null ? UNKNOWN_STEP : mBannerAd.getAdStep();
        }

        /**
         * A null argument clears mBannerAd but leaves the earlier unique id in place.
         */
        public void setBannerAd(IViewAd bannerAd) {
            mBannerAd = (IBannerAd) bannerAd;
            if (mBannerAd != null) {
                this.mUniqueId = mBannerAd.getUniqueId();
            }
        }
    }

    /**
     * Multi-type counterpart whose wrapped ad may hold a native, banner or interstitial ad inside
     * it.
     */
    public static class MultiAdDelegate extends AmberMultiNativeAd {
        @NonNull
        public AmberMultiNativeAd mMultiAd;
        @NonNull
        public ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;

        public MultiAdDelegate(@NonNull Context context,
                                @NonNull ControllerData controllerData,
                                @NonNull String amberAppId,
                                @NonNull String amberPlacementId,
                                int bannerSize,
                                @NonNull ParallelReplaceLoadListenerImpl
                                        parallelReplaceLoadListenerImpl) {
            super(context,
                    new DelegateAdController(context, MultiAdConfig.newBuilder()
                            .configId(controllerData.getConfigId())
                            .adStep(UNKNOWN_STEP)
                            .adLoadMethod(controllerData.getLoadMethod())
                            .adTypeId(5)
                            .adPlatformId(0)
                            .amberAppId(amberAppId)
                            .amberPlacementId(amberPlacementId)
                            .sdkAppId("")
                            .sdkPlacementId("")
                            .bannerSize(bannerSize)
                            .build()));

            mParallelReplaceLoadListenerImpl = parallelReplaceLoadListenerImpl;
        }

        @Override
        public void destroyAd() {
            // Destroys the wrapped multi ad, then notifies this delegate's destruction.
            if (mMultiAd != null) {
                mMultiAd.destroy();
            }
            notifyAdDestroy();
        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup parentView) {
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mMultiAd == null ? "" : mMultiAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mMultiAd == null ? "" : mMultiAd.getSdkPlacementId();
        }

        @Override
        public int getAdPlatformId() {
            return mMultiAd == null ? 0 : mMultiAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mMultiAd == null ? UNKNOWN_STEP : mMultiAd.getAdStep();
        }

        public void setMultiAd(IViewAd multiAd) {
            // The wrapped ad's inner ad is also passed to the superclass, so inherited code sees
            // the same inner ad as getInnerAd below.
            mMultiAd = (AmberMultiNativeAd) multiAd;
            if (mMultiAd != null) {
                super.setInnerAd(mMultiAd.getInnerAd());
                this.mUniqueId = mMultiAd.getUniqueId();
            }
        }

        @NonNull
        @Override
        public String getAdPlatformName() {
            // Before an ad is set, the name for platform id 0 is returned, matching the config's
            // adPlatformId.
            return mMultiAd == null
                    ? AdPlatformNameGetter.getPlatformName(0)
                    : mMultiAd.getAdPlatformName();
        }

        @Override
        public boolean isEmpty() {
            // Stays true until setMultiAd receives a non-null ad.
            return mMultiAd == null;
        }

        @Nullable
        @Override
        public IAd getInnerAd() {
            return mMultiAd != null ? mMultiAd.getInnerAd() : null;
        }

        @Override
        public boolean isNative() {
            // This flag and the next two are false while isCombine is true, so callers reach the
            // concrete ad through the getters below.
            return false;
        }

        @Override
        public boolean isBanner() {
            return false;
        }

        @Override
        public boolean isInterstitial() {
            return false;
        }

        @Override
        public boolean isCombine() {
            return true;
        }

        @Override
        public AmberNativeAd getAmberNativeAd() {
            // Each getter returns the wrapped ad's inner ad only when it is of that kind, and null
            // otherwise or when nothing is set.
            return mMultiAd != null && mMultiAd.isNative()
                    ? mMultiAd.getAmberNativeAd()
                    : null;
        }

        @Override
        public AmberInterstitialAd getAmberInterstitialAd() {
            return mMultiAd != null && mMultiAd.isInterstitial()
                    ? mMultiAd.getAmberInterstitialAd()
                    : null;
        }

        @Override
        public AmberBannerAd getAmberBannerAd() {
            return mMultiAd != null && mMultiAd.isBanner()
                    ? mMultiAd.getAmberBannerAd()
                    : null;
        }
    }

    /**
     * Holds the config for a delegate. Its loadAd does nothing, so a delegate never starts a
     * request of its own.
     */
    public static class DelegateAdController extends AbstractAdController {
        public DelegateAdController(@NonNull Context context,
                                    @NonNull BaseAdConfig baseAdConfig) {
            super(context, baseAdConfig);
        }

        @Override
        public void loadAd() {
            //do nothing
        }
    }
}
