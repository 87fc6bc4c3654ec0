/*
 * Declares the ad SDK's public entry point as an abstract type whose instance comes from ImplUtil,
 * together with the configuration types passed into it. Callers build an InitialConfig with its
 * Builder, registering platform creators, optional callbacks and at most one global listener per
 * ad type, then hand it to initSDK. getInitialConfig may return null, and
 * GlobalAdListenerDispatcher reads the global listeners from whatever it returns. AdsGlobalConfig
 * holds SDK-wide values such as the bidding eCPM factors and is reached through getGlobalConfig.
 */
package com.dorroto.sdk.amberadsdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.protocol.impl.ImplUtil;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdPvAnalytics;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.imageloader.IImageLoaderEngine;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.listener.OnAllPlatformsInitListener;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@Keep
public abstract class AmberAdSdk {

    /**
     * 使用 getInstance 获取广告 SDK 实例
     */
    public static AmberAdSdk getInstance() {
        // Returns whatever instance ImplUtil supplies for this abstract type; the class holds no
        // instance of its own, so every call goes through that lookup.
        return ImplUtil.getInstance(AmberAdSdk.class);
    }

    /**
     * 用户自定义的 initialConfig cache
     */
    @Nullable
    public abstract InitialConfig getInitialConfig();

    /**
     * 使用 initialConfig 初始化广告 SDK
     */
    public abstract AmberAdSdk initSDK(@NonNull InitialConfig initialConfig);

    public abstract long getFirstOpenTime();

    public abstract String getAppID();

    /**
     * 获取程序全局context
     */
    public abstract Context getContext();

    /**
     * 全局 Ad 配置 获取
     */
    @NonNull
    public abstract AdsGlobalConfig getGlobalConfig();

    /**
     * Takes the same array type as AdsGlobalConfig.biddingEcpmFactors, which is reachable through
     * getGlobalConfig.
     */
    public abstract void setBiddingEcpmFactors(double[] ecpmFactors);

    /**
     * 查询当前版本是否测试版。
     */
    public abstract boolean isTestAd();

    /**
     * 获取广告平台创建工厂
     */
    public abstract Map<Integer, IAdPlatformCreator> getAdPlatformCreators();

    public abstract AdPvAnalytics getAdPvAnalytics();

    /**
     * 反初始化, 不在使用广告 SDK 时可以用此方法回收广告 SDK
     */
    @Deprecated
    public abstract void unInit();

    /**
     * 通过 logcat 日志 相应等级
     */
    public abstract void logLevel(Level level);

    /**
     * 设置广告选择标记的显示位置
     *
     * @param placement 广告选择标记的显示位置
     */
    public abstract void setAdChoicesPlacement(int placement);

    public abstract int getAdChoicesPlacement();

    /**
     * 设置广告拦截插件
     *
     * @param plugin 广告拦截插件
     */
    public abstract void setAdBlockPlugin(@Nullable IAdBlockPlugin plugin);


    /**
     * 获取广告管理器对象工厂
     */
    public abstract IAdManagerFactory getAdManagerFactory();

    /**
     * 设置广告屏蔽插件包名
     *
     * @param pkgNameList 集合
     */
    public abstract void setAdBlockerPkgNameList(List<String> pkgNameList);

    /**
     * @return 获取广告屏蔽插件包名集合
     */
    public abstract List<String> getAdBlockerPkgNameList();


    /**
     * 设置 AdBlocker 模块是否能被使用
     */
    public abstract void setAmberAdBlockerCanUse(boolean canUse);

    /**
     * 获取 AdBlocker 模块是否能被使用
     */
    public abstract boolean isAmberAdBlockerCanUse();

    /**
     * Shared key string; keeping it as one constant makes every user of the key match exactly.
     */
    public static final String KEY_FLOW_INTERSTITIAL_ACTIVITY = "key_flow_interstitial_activity";

    /**
     * Host-supplied hook set through InitialConfig.Builder.setOnEventSendCallback; the event body
     * may be null, so implementations must handle a missing Bundle.
     */
    public interface OnEventSendCallback {

        /**
         * 其他上报回调。
         *
         * @param eventName  事件名。
         * @param eventBody  事件体；包括事件参数以及其他信息。
         */
        void onEventSend(@NonNull String eventName,
            @Nullable Bundle eventBody);
    }

    /**
     * Mutable holder for SDK-wide ad settings returned by getGlobalConfig; its field is public, so
     * the getter and setter are not the only way to change it.
     */
    public static class AdsGlobalConfig {
        /**
         * Marks a bidding factor as not set; the value is -1 widened to a double, that is -1.0.
         */
        public static final double BIDDING_ECPM_FACTOR_UNSET = -1;

        /**
         * 联运竞价 eCPM 系数
         */
        @Nullable
        public double[] biddingEcpmFactors;

        /**
         * Returns null until factors are set, since the field starts out null.
         */
        public double[] getBiddingEcpmFactors() {
            return biddingEcpmFactors;
        }

        public void setBiddingEcpmFactors(@Nullable double[] biddingEcpmFactors) {
            this.biddingEcpmFactors = biddingEcpmFactors;
        }
    }

    /**
     * 广告 SDK 初始化信息配置。
     * 用此类构造的实例来初始化广告 SDK。
     * <p>
     * 使用 {@link AmberAdSdk.InitialConfig.Builder} 构造实例。
     */

    public static class InitialConfig {

        /**
         * Set only by the Builder constructor; isShowLog is false when the one-argument Builder
         * constructor is used.
         */
        public String mAppId;
        public boolean isShowLog;
        public OnAllPlatformsInitListener mInitListener;
        @Nullable public IImageLoaderEngine mImageLoaderEngine;

        /**
         * Keyed by each creator's platform id; LinkedHashMap keeps the order in which platforms
         * were added, and addAdPlatform keeps the first creator for any id.
         */
        public Map<Integer, IAdPlatformCreator> mAdPlatformCreators = new LinkedHashMap<>();
        /**
         * Stays false unless enableAdStatistical(true) is called on the Builder; read back through
         * isAdStatisticalEnabled.
         */
        public boolean mEnableAdStatistical = false;
        @Nullable public OnEventSendCallback mOnEventSendCallback;

        // 全局监听。每个广告类型只能有一个全局监听。
        @Nullable public IBannerAdListener<AmberBannerAd> mBannerAdListener;
        @Nullable public IInterstitialAdListener<AmberInterstitialAd> mInterstitialAdListener;
        @Nullable public INativeAdListener<AmberNativeAd> mNativeAdListener;
        @Nullable public IMultiAdListener<AmberMultiNativeAd> mMultiAdListener;
        @Nullable public IRewardVideoAdListener<AmberRewardVideoAd> mRewardVideoAdListener;

        /**
         * Private so instances come only from Builder, which as a nested class can still call it.
         */
        private InitialConfig() {

        }

        @Nullable
        public OnEventSendCallback getOnEventSendCallback() {
            return mOnEventSendCallback;
        }

        public boolean isAdStatisticalEnabled() {
            return mEnableAdStatistical;
        }

        /**
         * Each Builder owns one InitialConfig created in its constructor, and every setter writes
         * straight into it; build returns that same object, not a copy, so setter calls made after
         * build still change the config already handed out.
         */
        public static class Builder {

            public InitialConfig mInitialConfig;

            /**
             * Delegates with showLog set to false.
             */
            public Builder(String appId) {
                this(appId, false);
            }

            public Builder(String appId, boolean showLog) {
                mInitialConfig = new InitialConfig();
                mInitialConfig.mAppId = appId;
                mInitialConfig.isShowLog = showLog;
            }

            /**
             * Rejects null with IllegalArgumentException, then registers the creator under its
             * platform id unless that id is already present. Example: adding creators A (id 1), B
             * (id 2) and C (id 1) leaves 1 mapped to A and 2 to B, so C is dropped without any
             * error.
             */
            public Builder addAdPlatform(@NonNull IAdPlatformCreator adPlatformCreator) {
                if (null == adPlatformCreator) {
                    throw new IllegalArgumentException("IAdPlatformCreator must be not null.");
                }
                int adPlatformId = adPlatformCreator.getAdPlatformId();
                if (!mInitialConfig.mAdPlatformCreators.containsKey(adPlatformId)) {
                    mInitialConfig.mAdPlatformCreators.put(adPlatformId, adPlatformCreator);
                }
                return this;
            }

            public Builder setImageLoaderEngine(@NonNull IImageLoaderEngine imageLoaderEngine) {
                mInitialConfig.mImageLoaderEngine = imageLoaderEngine;
                return this;
            }

            public Builder enableAdStatistical(boolean enableAdStatistical) {
                mInitialConfig.mEnableAdStatistical = enableAdStatistical;
                return this;
            }

            public Builder setOnEventSendCallback(@Nullable OnEventSendCallback callback) {
                mInitialConfig.mOnEventSendCallback = callback;
                return this;
            }

            public Builder setOnAllPlatformsInitListener(@NonNull OnAllPlatformsInitListener initListener) {
                mInitialConfig.mInitListener = initListener;
                return this;
            }

            /**
             * 设置全局横幅 Ad Listener.
             */
            public Builder setGlobalBannerAdListener(@Nullable IBannerAdListener<AmberBannerAd> adListener) {
                // Passing null clears a listener set earlier, and a second call replaces the
                // first, which keeps one global listener per ad type.
                mInitialConfig.mBannerAdListener = adListener;
                return this;
            }

            /**
             * 设置全局插屏 Ad Listener. 一个宿主只有一个该全局 Listener
             */
            public Builder setGlobalInterstitialAdListener(
                @Nullable IInterstitialAdListener<AmberInterstitialAd> adListener) {
                mInitialConfig.mInterstitialAdListener = adListener;
                return this;
            }

            /**
             * 设置全局信息流 Ad Listener. 一个宿主只有一个该全局 Listener
             */
            public Builder setGlobalNativeAdListener(@Nullable INativeAdListener<AmberNativeAd> adListener) {
                mInitialConfig.mNativeAdListener = adListener;
                return this;
            }

            /**
             * 设置全局混合广告 Ad Listener. 一个宿主只有一个该全局 Listener
             */
            public Builder setGlobalMultiAdListener(@Nullable IMultiAdListener<AmberMultiNativeAd> adListener) {
                mInitialConfig.mMultiAdListener = adListener;
                return this;
            }

            /**
             * 设置全局激励视频 Ad Listener. 一个宿主只有一个该全局 Listener
             */
            public Builder setGlobalRewardVideoAdListener(
                @Nullable final IRewardVideoAdListener<AmberRewardVideoAd> adListener) {
                mInitialConfig.mRewardVideoAdListener = adListener;
                return this;
            }

            /**
             * Hands out the Builder's own instance, so calling build twice returns the same
             * object.
             */
            public InitialConfig build() {
                return mInitialConfig;
            }
        }
    }
}
