/*
 * Maps an ad listener to the global listener of the same ad type held in the SDK's InitialConfig,
 * letting callers also notify the host's single app-wide listener for that type.
 */
package com.dorroto.sdk.amberadsdk;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GlobalAdListenerDispatcher {
    // 按 Listener 类型返回初始化配置中对应的全局 Listener
    public static IAdListener detectAdDispatcher(@NonNull IAdListener adListener) {
        // Returns null when no config is available, when the listener matches none of the five
        // types, or when no global listener of that type was set.
        AmberAdSdk.InitialConfig initialConfig = AmberAdSdk.getInstance().getInitialConfig();
        if (null != initialConfig) {
            // Order matters: a listener that implements several of these interfaces resolves to
            // the first match, checked as native, banner, interstitial, multi, then reward video.
            if (adListener instanceof INativeAdListener) {
                return initialConfig.mNativeAdListener;
            } else if (adListener instanceof IBannerAdListener) {
                return initialConfig.mBannerAdListener;
            } else if (adListener instanceof IInterstitialAdListener) {
                return initialConfig.mInterstitialAdListener;
            } else if (adListener instanceof IMultiAdListener) {
                return initialConfig.mMultiAdListener;
            } else if (adListener instanceof IRewardVideoAdListener) {
                return initialConfig.mRewardVideoAdListener;
            }
        }
        return null;
    }
}
