/*
 * Initializes the Unity Ads library once per process through a single shared instance, unless that
 * initialization fails. initUnity resolves the app id, falling back to the configured one, and
 * sets debug mode from the SDK's test-ad setting. It then reports success at once if UnityAds is
 * already initialized, or starts initialization and reports the asynchronous outcome. hasInit
 * blocks repeat calls and is reset only on initialization failure, which allows a retry.
 */
package com.dorroto.sdk.amberadsdk.unity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UnityUtils {
    /**
     * Volatile so that the write from the failure callback, which runs outside the synchronized
     * method, is seen by later calls.
     */
    public volatile boolean hasInit = false;
    public static UnityUtils sINSTANCE = new UnityUtils();

    public static UnityUtils getInstance() {
        return sINSTANCE;
    }

    public synchronized void initUnity(Context context, String appId, @Nullable OnPlatformInitListener initListener) {
        // A repeated call returns with no listener callbacks, even while the first initialization
        // is still pending.
        if (hasInit) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            appId = AdConfigManager.getInstance().getAppId(CfgUnity.AD_PLATFORM_ID);
            // With no id the listener still gets onInitStart and then NO_APP_KEY, and hasInit
            // stays false so a later call can retry.
            if (TextUtils.isEmpty(appId)) {
                if (initListener != null) {
                    initListener.onInitStart();
                    initListener.onInitFailure(CfgUnity.AD_PLATFORM_ID, InitError.NO_APP_KEY);
                }
                return;
            }
        }
        // Set before the asynchronous initialize, so calls that arrive while it runs return early.
        hasInit = true;
        if (initListener != null) {
            initListener.onInitStart();
        }

        boolean testAd = AmberAdSdk.getInstance().isTestAd();
        UnityAds.setDebugMode(testAd);

        // If UnityAds is already initialized, success is reported directly and initialize is not
        // called a second time.
        if (UnityAds.isInitialized()) {
            if (initListener != null) {
                initListener.onInitSuccess(CfgUnity.AD_PLATFORM_ID);
            }
        } else {
            UnityAds.initialize(context, appId, testAd, true, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    if (initListener != null) {
                        initListener.onInitSuccess(CfgUnity.AD_PLATFORM_ID);
                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                    // Cleared so that a later initUnity call starts over. Success leaves it true.
                    hasInit = false;
                    if (initListener != null) {
                        initListener.onInitFailure(CfgUnity.AD_PLATFORM_ID, InitError.create(unityAdsInitializationError.toString()));
                    }
                }
            });
        }
    }
}
