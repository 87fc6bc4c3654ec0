/*
 * Builds the adapters that let the SDK's internal ad callbacks reach the Amber-style listeners an
 * app supplies, with one static method per ad format. Each method wraps the given listener, which
 * may be null, in a new adapter of the matching class in this package and returns it under the
 * internal listener interface. No instance or shared state is kept. The RestrictTo annotation
 * limits use to code inside this library.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.float_.base.AmberFloatAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdListenerTransformerFactory {

    /**
     * A null listener is still wrapped, so the caller always gets a non-null adapter whose
     * callbacks do nothing, rather than a null it must check.
     */
    public static IInterstitialAdListener transformInterstitialAdListener(@Nullable AmberInterstitialAdListener listener) {
        return new InterstitialAdListenerTransformer(listener);
    }


    public static IBannerAdListener transformBannerAdListener(@Nullable AmberBannerAdListener listener) {
        return new BannerAdListenerTransformer(listener);
    }

    public static INativeAdListener transformNativeAdListener(@Nullable AmberNativeEventListener listener) {
        return new NativeAdListenerTransformer(listener);
    }

    public static IFloatAdListener transformFloatAdListener(@Nullable AmberFloatAdListener listener) {
        return new FloatAdListenerTransformer(listener);
    }

    public static IRewardVideoAdListener transformRewardVideoAdListener(@Nullable AmberRewardVideoAdListener listener) {
        return new RewardVideAdListenerTransformer(listener);
    }

    /**
     * Each call creates a new adapter, so two calls with the same listener give two separate
     * objects.
     */
    public static IMultiAdListener transformMultiAdListener(@Nullable AmberMultiNativeAdListener listener) {
        return new MultiAdListenerTransformer(listener);
    }
}
