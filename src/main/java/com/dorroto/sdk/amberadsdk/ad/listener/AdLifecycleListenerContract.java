/*
 * Groups the listener contracts for an ad's life: request start, load outcome and user
 * interaction. AdLifecycleListener joins the chain-begin, load and interaction contracts and adds
 * two request-start callbacks that carry the options and config rather than an ad. The load and
 * interaction contracts are generic over the ad type. The two Simple classes give empty bodies
 * bound to IAd, so a caller can override only the callbacks it needs.
 */
package com.dorroto.sdk.amberadsdk.ad.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

public interface AdLifecycleListenerContract {

    /**
     * Extends LoadListener and InteractionListener without a type argument, so their callbacks
     * take the raw ad type here; in the request-start callbacks the options may be null but the
     * config may not.
     */
    interface AdLifecycleListener extends IOnAdChainBeginRunListener, LoadListener, InteractionListener {

        void onAdRequestStartSuccess(@Nullable AbsAdOptions options, @NonNull BaseAdConfig adConfig);

        void onAdRequestStartFailure(@Nullable AbsAdOptions options, @NonNull BaseAdConfig adConfig);
    }

    /**
     * The error passed on failure is typed with the same ad type as the ad, so a listener for one
     * ad type receives errors for that type.
     */
    interface LoadListener<Ad extends IAd> {

        void onAdRequest(@NonNull Ad ad);

        void onAdLoadSuccess(@NonNull Ad ad);

        void onAdLoadFailure(@NonNull Ad ad, @NonNull AdError<Ad> error);
    }

    interface InteractionListener<Ad extends IAd> {

        /**
         * Unlike the other interaction callbacks, this one and callReturnAdImmediately take no ad
         * argument.
         */
        void callShowAd();

        void callReturnAdImmediately();

        /**
         * 广告展示
         */
        void onAdShow(@NonNull Ad ad);

        /**
         * 此广告被用户点击后回调
         *
         * @param ad 点击的广告
         */
        void onAdClick(@NonNull Ad ad);

        /**
         * 此广告被用户关闭后回调
         *
         * @param ad 关闭的广告
         */
        void onAdClosed(@NonNull Ad ad);

        /**
         * 此广告被用户获得奖励后回调
         *
         * @param ad 当前广告
         */
        void onUserEarnedReward(@NonNull Ad ad);

        /**
         * 此广告被用户调用显示后回调返回显示失败
         *
         * @param ad      需要展示的广告
         * @param adError 错误信息
         */
        void onAdFailedToShow(@NonNull Ad ad, @NonNull AdError<Ad> adError);
    }

    /**
     * No-op adapter with empty bodies, so overriding one callback leaves the others silent.
     */
    class SimpleLoadListener implements LoadListener<IAd> {

        @Override
        public void onAdRequest(@NonNull IAd ad) {

        }

        @Override
        public void onAdLoadSuccess(@NonNull IAd ad) {

        }

        @Override
        public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError<IAd> error) {

        }
    }

    /**
     * No-op adapter for all seven interaction callbacks, including the two hooks that take no ad.
     */
    class SimpleInteractionListener implements InteractionListener<IAd> {

        @Override
        public void callReturnAdImmediately() {

        }

        @Override
        public void callShowAd() {

        }

        @Override
        public void onAdShow(@NonNull IAd ad) {

        }

        @Override
        public void onAdClick(@NonNull IAd ad) {

        }

        @Override
        public void onAdClosed(@NonNull IAd ad) {

        }

        @Override
        public void onUserEarnedReward(@NonNull IAd ad) {

        }

        @Override
        public void onAdFailedToShow(@NonNull IAd ad, @NonNull AdError<IAd> adError) {

        }
    }
}
