/*
 * Starts the MoPub SDK for platform 50003 through one shared instance. init resolves the app key
 * and builds an SdkConfiguration whose log level follows test-ad mode and which includes the
 * mediated networks from MoPubMediationCompat. It then calls MoPub.initializeSdk. The listener
 * hears onInitStart first and at most one outcome. The justOneTime flag lets only the first
 * completion, whether success or resource failure, report and apply consent, so later init calls
 * on this instance get onInitStart but no result.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MoPubUtils {
    /**
     * Starts true and is set to false by the first initialization callback or caught resource
     * error. Nothing in this class sets it back.
     */
    public volatile boolean justOneTime = true;

    public static final MoPubUtils sInstance = new MoPubUtils();

    public static MoPubUtils getInstance() {
        return sInstance;
    }

    public void init(Context context, String placementId) {
        init(context, placementId, null);
    }

    public void init(Context context, String placementId, @Nullable OnPlatformInitListener initListener) {
        // An empty placementId falls back to the id that AdConfigManager holds for 50003. If that
        // is empty too, the listener gets onInitStart and then a NO_APP_KEY failure, and MoPub is
        // never called.
        if (TextUtils.isEmpty(placementId)) {
            placementId = AdConfigManager.getInstance().getPlacementId(50003);
            if (TextUtils.isEmpty(placementId)) {
                if (initListener != null) {
                    initListener.onInitStart();
                    initListener.onInitFailure(50003, InitError.NO_APP_KEY);
                }
                return;
            }
        }

        if (initListener != null) {
            initListener.onInitStart();
        }
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(placementId);
        builder.withLogLevel(AmberAdSdk.getInstance().isTestAd() ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE);
        

        // Mediated adapters must be added before build(), because the built configuration is what
        // initializeSdk receives.
        MoPubMediationCompat.withNetworkConfiguration(context, builder);
        SdkConfiguration configuration = builder.build();
        try {
            MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    if (justOneTime) {
                        justOneTime = false;
                        if (initListener != null) {
                            initListener.onInitSuccess(50003);
                        }

                        // Consent is pushed to MoPub's PersonalInfoManager only for users the
                        // privacy checker treats as EEA, after onInitSuccess has fired. It is
                        // granted when data collection is agreed and revoked otherwise.
                        if (AdPrivacyChecker.isEEAUser(context)) {
                            PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
                            if (personalInformationManager != null) {
                                if (AdPrivacyChecker.isAgreeAuthorizeDataCollection(context)) {
                                    personalInformationManager.grantConsent();
                                } else {
                                    personalInformationManager.revokeConsent();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // A missing resource during initializeSdk is reported as a failure named by the
            // exception class, but only if no earlier completion has already used up the one-time
            // flag.
            if (justOneTime) {
                justOneTime = false;
                if (initListener != null) {
                    initListener.onInitFailure(50003, InitError.create("android.content.res.Resources$NotFoundException"));
                }
            }
        }
    }
}
