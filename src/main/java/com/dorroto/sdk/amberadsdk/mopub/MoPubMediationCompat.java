/*
 * Bridges the other registered ad platforms into MoPub by walking every IAdPlatformCreator held by
 * AmberAdSdk and asking its IExtension for MoPub pieces. registerMediationAdRenderer adds their
 * native renderers to a MoPubNative. withNetworkConfiguration adds their adapter configuration
 * classes to an SdkConfiguration builder, and MoPubUtils.init calls it before building the
 * configuration. Creators with no extension, or whose extension returns nothing, are skipped.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.mopub.common.SdkConfiguration;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubMediationCompat {

    public static void registerMediationAdRenderer(@NonNull MoPubNative mpn, AmberViewBinder viewBinder) {
        // The arguments are checked for null despite the @NonNull annotation, and if either is
        // missing nothing is registered.
        if (mpn == null || viewBinder == null) {
            return;
        }

        Collection<IAdPlatformCreator> businessCaches = AmberAdSdk.getInstance().getAdPlatformCreators().values();
        for (IAdPlatformCreator business : businessCaches) {
            // An exception from one creator's extension is swallowed, so the loop goes on to the
            // next creator instead of aborting the rest.
            try {
                IExtension extension = business.getExtension();
                if (extension == null) {
                    continue;
                }
                // Renderers arrive as plain Objects, so only entries that are MoPubAdRenderer
                // instances are registered and anything else is dropped without notice.
                List<Object> renderer = extension.getMoPubAdRenderers(viewBinder);
                if (renderer == null) {
                    continue;
                }
                for (Object o : renderer) {
                    if (o instanceof MoPubAdRenderer) {
                        MoPubAdRenderer adRenderer = (MoPubAdRenderer) o;
                        mpn.registerAdRenderer(adRenderer);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    public static void withNetworkConfiguration(@NonNull Context context, @NonNull SdkConfiguration.Builder sdkConfigurationBuilder) {
        if (context == null || sdkConfigurationBuilder == null) {
            return;
        }
        // Unlike renderer registration, this loop has no try/catch, so an exception from an
        // extension ends the loop and reaches the caller.
        Collection<IAdPlatformCreator> businessCaches = AmberAdSdk.getInstance().getAdPlatformCreators().values();
        for (IAdPlatformCreator business : businessCaches) {
            IExtension extension = business.getExtension();
            if (extension == null) {
                continue;
            }
            String moPubAdapterConfigurationClass = extension.getMoPubAdapterConfigurationClass();
            if (TextUtils.isEmpty(moPubAdapterConfigurationClass)) {
                continue;
            }

            // Each adapter gets its own map, which stays empty unless the consent check below adds
            // an entry.
            Map<String, String> configurationMap = new HashMap<>();
            // Platform 50002: request non-personalized ads without data collection consent
            if (business.getAdPlatformId() == 50002) {
                if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(context)) {
                    configurationMap.put("npa", "1");
                }
            }

            // The adapter class is registered as an additional network, and its configuration map
            // is keyed by the same class name. A platform whose extension returns an empty class
            // name is left out entirely.
            sdkConfigurationBuilder.withAdditionalNetwork(moPubAdapterConfigurationClass);
            sdkConfigurationBuilder.withMediatedNetworkConfiguration(moPubAdapterConfigurationClass, configurationMap);
        }


    }
}
