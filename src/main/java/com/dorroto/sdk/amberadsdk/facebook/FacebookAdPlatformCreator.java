/*
 * Connects the Facebook Audience Network to the ad SDK. init starts the network, sets its test and
 * debug flags and begins a bidder token fetch. createAdController later builds either a bidding
 * adapter or a regular controller for each ad config, and in test mode it first rewrites that
 * config's ids. A single shared BidderTokenFetcher caches the token, lets only one fetch run at a
 * time, and hands the result to every callback that asked while the fetch was running.
 */
package com.dorroto.sdk.amberadsdk.facebook;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.thread.ThreadDispatcher;
import com.dorroto.sdk.amberadsdk.AbsExtension;
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.facebook.bidding.FBBiddingAdapter;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.mopub.nativeads.FacebookAdRendererCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookAdPlatformCreator extends AbstractAdPlatformCreator {
    /**
     * Static, so the cached token and the pending callbacks are shared by every creator instance.
     */
    public static final BidderTokenFetcher sBidderTokenFetcher = new BidderTokenFetcher();

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig config) {
        // Computed from the caller's config before any test-mode rewrite.
        final boolean isBiddingLoadMethod = BiddingHelper.isBiddingLoadMethod(
                config.adLoadMethod);
        if (AmberAdSdk.getInstance().isTestAd()) {
            // In test mode, swap in Facebook test placements per ad type
            switch (config.adTypeId) {
                case 1: {
                    // For bidding loads, both ids are replaced with fixed test ids. Otherwise the
                    // app id stays and the placement id gets a prefix, so "123" becomes
                    // "IMG_16_9_APP_INSTALL#123".
                    config = NativeAdConfig.newBuilder(config)
                            .sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : config.sdkAppId)
                            .sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" + config
                                    .sdkPlacementId).build();
                    break;
                }
                case 2: {
                    config = BannerAdConfig.newBuilder(config)
                            .sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : config.sdkAppId)
                            .sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" +
                                    config.sdkPlacementId).build();
                    break;
                }
                case 3: {
                    config = InterstitialAdConfig.newBuilder(config)
                            .sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : config.sdkAppId)
                            .sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" +
                                    config.sdkPlacementId).build();
                    break;
                }
                case 4: {
                    // Reward ads use a different prefix from the other three types. Any adTypeId
                    // other than 1 to 4 keeps its config unchanged.
                    config = RewardAdConfig.newBuilder(config)
                            .sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : config.sdkAppId)
                            .sdkPlacementId(
                                    isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "VID_HD_9_16_39S_APP_INSTALL#" +
                                            config.sdkPlacementId).build();
                    break;
                }
            }
        }

        // If either constructor throws AdException, this method returns null instead, so callers
        // must handle a missing controller.
        try {
            if (isBiddingLoadMethod) {
                return new FBBiddingAdapter(context, config);
            }

            return new FBController(context, config);
        } catch (AdException e) {
            return null;
        }
    }

    public synchronized void fetchBidderToken(@Nullable BidderTokenLoadCallback callback) {
        sBidderTokenFetcher.fetchBidderToken(callback);
    }

    @Override
    public int getAdPlatformId() {
        return 50001;
    }

    @Override
    public String getAdPlatformName() {
        return "facebook";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_FACEBOOK_VERSION_CODE");
    }

    @Nullable
    @Override
    public IExtension getExtension() {
        // Builds a new extension on each call. Its only override returns a one-element list
        // holding a FacebookAdRendererCompat for the given binder.
        return new AbsExtension() {
            @Nullable
            @Override
            public List<Object> getMoPubAdRenderers(@NonNull AmberViewBinder mAmberViewBinder) {
                return Arrays.<Object>asList(new FacebookAdRendererCompat(mAmberViewBinder));
            }
        };
    }

    @Override
    public void init(Context context, String placementId, @NonNull final OnPlatformInitListener initListener) {
        // Only the first call does any work. Later calls return at once without touching the
        // listener, even if the first init failed.
        if (mInit) {
            return;
        }
        mInit = true;

        if (initListener != null) {
            initListener.onInitStart();
        }

        // The setup after initialize() does not wait for this listener's result.
        AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                if (initListener != null) {
                    if (initResult != null && initResult.isSuccess()) {
                        initListener.onInitSuccess(getAdPlatformId());
                    } else {
                        // A null result also counts as a failure and is reported with an empty
                        // message.
                        initListener.onInitFailure(getAdPlatformId(),
                                InitError.create(initResult == null ? "" : initResult.getMessage()));
                    }
                }
            }
        }).initialize();

        // The test and debug flags follow the SDK's test-ad switch, and the SDK debugger is turned
        // on only in that mode.
        AdSettings.setTestMode(AmberAdSdk.getInstance().isTestAd());
        AdSettings.setDebugBuild(AmberAdSdk.getInstance().isTestAd());
        if (AmberAdSdk.getInstance().isTestAd()) {
            AdSettings.turnOnSDKDebugger(context);
        }
        BiddingKit.c(context.getApplicationContext());
        BiddingKit.f(AmberAdSdk.getInstance().isTestAd());

        // Starts a fetch with no callback, so a later fetchBidderToken call can find the token
        // cached or join the fetch that is running.
        sBidderTokenFetcher.preLoad();
    }

    /**
     * The body is empty, so every log call in the fetcher is discarded.
     */
    public static void log(String message) {

    }

    public static class BidderTokenFetcher {
        /**
         * Cached token. It is fetched again whenever it is null or empty, so an empty result is
         * retried on the next request.
         */
        public volatile String mBidderToken;
        /**
         * True from the start of a fetch until dispatch has run every callback. While it is true,
         * new callbacks are queued instead of starting another fetch.
         */
        public volatile boolean isFetching;
        /**
         * Holds only the callbacks that arrive during a running fetch. The callback that started
         * the fetch is carried by the runnable instead.
         */
        public final List<BidderTokenLoadCallback> mPendingCallbackList = new ArrayList<>();

        private BidderTokenFetcher() {
        }

        private synchronized void fetchBidderToken(@Nullable final BidderTokenLoadCallback callback) {
            // While a fetch runs, a new caller is queued even if a token is already cached. A null
            // callback is simply dropped.
            if (isFetching) {
                log("BidderToken is fetching, please wait.");
                if (callback != null) {
                    mPendingCallbackList.add(callback);
                }
                return;
            }

            isFetching = true;

            // With a cached token, the callbacks run at once on the calling thread. Otherwise the
            // token is built inside the runnable given to ThreadDispatcher.e, and the dispatch is
            // handed to ThreadDispatcher.c.
            if (TextUtils.isEmpty(mBidderToken)) {
                ThreadDispatcher.e(new Runnable() {
                    @Override
                    public void run() {
                        long startBuildBidderTokenTime = System.currentTimeMillis();
                        mBidderToken = BidderTokenProvider.getBidderToken(GlobalConfig.getInstance().getGlobalContext());
                        log(String.format("BidderToken %d ms", System.currentTimeMillis() - startBuildBidderTokenTime));

                        ThreadDispatcher.c(new Runnable() {
                            @Override
                            public void run() {
                                dispatchBidderTokenLoadCallback(callback);
                            }
                        });
                    }
                });
            } else {
                dispatchBidderTokenLoadCallback(callback);
            }
        }

        @MainThread
        private synchronized void dispatchBidderTokenLoadCallback(@Nullable BidderTokenLoadCallback callback) {
            if (callback != null) {
                callback.onBidderTokenLoaded(mBidderToken);
            }

            // Iterates over a copy so that removing each entry from the live list cannot break the
            // loop. Every pending callback gets the same token as the first.
            ArrayList<BidderTokenLoadCallback> callbackList = new ArrayList<>(mPendingCallbackList);
            for (BidderTokenLoadCallback pendingCallback : callbackList) {
                pendingCallback.onBidderTokenLoaded(mBidderToken);
                mPendingCallbackList.remove(pendingCallback);
            }

            // Cleared only after every callback has run, so the next fetchBidderToken call starts
            // a new round.
            isFetching = false;
        }

        private void preLoad() {
            fetchBidderToken(null);
        }
    }

    public interface BidderTokenLoadCallback {
        /**
         * The token may be null or empty if the provider returned nothing.
         */
        void onBidderTokenLoaded(@Nullable String bidderToken);
    }
}
