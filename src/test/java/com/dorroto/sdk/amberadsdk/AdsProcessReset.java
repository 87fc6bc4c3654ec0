package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeUtils;
import com.dorroto.sdk.amberadsdk.unity.UnityUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Each test's Application is a new process for the app: the ad SDK (its config, creators and the
 * networks' start results), the networks' once-per-process starts and the ad config the last
 * process received are process-wide, so they are dropped before the next test's Application is
 * created. Registered in META-INF/services beside the other resets.
 */
public final class AdsProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AmberAdSdk.getInstance().unInit();
        PubNativeUtils.getInstance().hasInit = false;
        UnityUtils.getInstance().hasInit = false;
        MoPubUtils.getInstance().justOneTime = true;
        ReflectionHelpers.setField(AdConfigManager.getInstance(), "mAdMap", Collections.emptyMap());
        ReflectionHelpers.setField(AdConfigManager.getInstance(), "mAdRequestData", null);
    }
}
