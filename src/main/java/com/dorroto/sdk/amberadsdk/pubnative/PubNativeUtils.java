/*
 * Initializes the HyBid SDK a single time for the PubNative platform through a shared singleton.
 * initPubNative is synchronized and checks the volatile hasInit flag, so repeated or concurrent
 * calls after the first accepted one return immediately without calling the listener. An empty app
 * id falls back to the configured id for platform 50011. If neither is available, the listener
 * receives start and then a NO_APP_KEY failure, and hasInit stays false so a later call can try
 * again. Otherwise HyBid's completion is reported as success or failure.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

import net.pubnative.lite.sdk.HyBid;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PubNativeUtils {


    public static PubNativeUtils sINSTANCE = new PubNativeUtils();

    public static PubNativeUtils getInstance() {
        return sINSTANCE;
    }

    /**
     * The flag is set before HyBid finishes, so a later call returns early even if HyBid then
     * reports failure.
     */
    public volatile boolean hasInit = false;

    public synchronized void initPubNative(Context context, String appId, @Nullable final OnPlatformInitListener initListener) {
        if (hasInit) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            appId = AdConfigManager.getInstance().getAppId(50011);
            if (TextUtils.isEmpty(appId)) {
                // onInitStart is sent before the failure, so the listener still gets a start event
                // paired with an end event.
                if (initListener != null) {
                    initListener.onInitStart();
                    initListener.onInitFailure(50011,
                            InitError.NO_APP_KEY);
                }
                return;
            }
        }
        hasInit = true;
        if (initListener != null) {
            initListener.onInitStart();
        }
        // The application context is cast to Application, which HyBid.initialize requires here.
        HyBid.initialize(appId, (Application) context.getApplicationContext(),
                new HyBid.InitialisationListener() {
                    @Override
                    public void onInitialisationFinished(boolean success) {
                        // With no listener, HyBid's result is dropped.
                        if (initListener != null) {
                            if (success) {
                                initListener.onInitSuccess(50011);
                            } else {
                                initListener.onInitFailure(50011,
                                        InitError.create(""));
                            }
                        }
                    }
                });
    }


}
