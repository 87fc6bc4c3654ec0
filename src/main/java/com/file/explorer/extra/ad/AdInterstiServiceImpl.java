/*
 * Keeps interstitial ad state per unit ID for the InterstiAdService contract. loadAd creates one
 * manager per unit and replaces any older one. Its listener files the loaded ad either into the
 * single shared cacheAd holder, when needCache is set, or into loadedAds by unit. isAdAvailable
 * and showInterstitialAd read whichever store applies, and the cache holder takes precedence once
 * it holds an ad. Closing an ad destroys that unit's ad and manager and empties the cache holder,
 * so another loadAd is needed afterwards. Request, click and show events go both to AdUtils
 * tracking and to StatisUtils logs.
 */
package com.file.explorer.extra.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.module.SliceComponent;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IWindow;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.file.explorer.extra.R;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.utils.StatisUtils;

import lib.common.app.service.key.ServiceKeys;

import java.util.HashMap;

public class AdInterstiServiceImpl implements InterstiAdService {

    /**
     * Log tag, equal to the simple class name.
     */
    public static final String TAG = AdInterstiServiceImpl.class.getSimpleName();

    /**
     * At most one manager per unit ID: loadAd destroys and replaces an older one, and onAdClose
     * removes and destroys it.
     */
    public HashMap<String, AmberInterstitialManager> managers = new HashMap<>();
    /**
     * A single slot shared by every unit; any cached loadAd replaces it, whichever unit it was
     * for.
     */
    public InterstitalCacheAd cacheAd;

    /**
     * Holds only ads loaded without caching, keyed by unit ID.
     */
    public HashMap<String, AmberInterstitialAd> loadedAds = new HashMap<>();


    /**
     * Maps five known unit IDs to scene names; any other ID falls back, so "27122" gives
     * "cpucool_interstitial" and "99999" gives "boost_interstitial". A null unitID throws a
     * NullPointerException from the string switch.
     */
    private String sceneFor(String unitID) {
        switch (unitID) {
            case "27120":
                return "clean_interstitial";
            case "27123":
                return "security_interstitial";
            case "27122":
                return "cpucool_interstitial";
            case "27124":
                return "battery_interstitial";
            case "27121":
                return "boost_interstitial";
        }
        return "boost_interstitial";
    }

    @Override
    public boolean needsAdLoad() {
        // Returns false only when the cache holder exists, is unexpired and holds an ad reporting
        // isAdLoad. An expired holder is dropped as a side effect, and ads in loadedAds are not
        // considered.
        boolean needLoadInterstitialAd = true;
        if (cacheAd != null) {
            if (cacheAd.isExpired()) {
                // 广告过期了
                cacheAd = null;
            } else {
                // 已加载的广告无需再请求
                IWindow interstitialAd = cacheAd.getInterstitialAd();
                if (interstitialAd != null && interstitialAd.isAdLoad()) {
                    needLoadInterstitialAd = false;
                }
            }
        }

        return needLoadInterstitialAd;
    }

    /**
     * Click, show and request tracking share AdUtils.trackEvent and differ only in the event
     * suffix.
     */
    @Override
    public void trackClick(final Context context, final String unitID, final String scene) {
        AdUtils.trackEvent(context, unitID, "_interstitial_click", scene);
    }

    @Override
    public void destroyAd() {
        // Destroys and forgets every manager; loadedAds and cacheAd are left as they are.
        if (managers != null) {
            for (AmberInterstitialManager mgr : managers.values()) {
                if (mgr != null) {
                    mgr.destroy();
                }
            }
            managers.clear();
        }
    }

    @Override
    public void loadAd(final Context context, final String unitID, final boolean needCache, final String scene) {
        if (needCache) {
            // A cached request replaces the holder with an empty one at once, dropping any earlier
            // cached ad, so needsAdLoad returns true until onAdLoaded fills it.
            cacheAd = new InterstitalCacheAd();
        }
        StatisUtils
                .logEvent(context, "ad_interstitial_request", "ads_id", unitID);
        trackRequest(context, unitID, scene);
        AmberInterstitialManager interstitialManager = new AmberInterstitialManager(context,
                context.getString(R.string.ads_appid), unitID, new AmberInterstitialAdListener() {
            HashMap<String, String> mPrams = new HashMap<>();

            @Override
            public void onAdClose(AmberInterstitialAd ad) {
                // Close tears down everything for this unit, its loaded ad and its manager, and
                // also empties the shared cache holder.
                AmberInterstitialAd loadedAd = loadedAds.get(unitID);
                if (loadedAd != null) {
                    loadedAd.destroy();
                    loadedAds.put(unitID, null);
                }

                if(loadedAds != null && loadedAds.get(unitID) != null) {
                    loadedAds.remove(unitID);
                }
                // The manager is taken out of the map before it is destroyed, so later lookups no
                // longer find it.
                if (managers != null && managers.get(unitID) != null) {
                    AmberInterstitialManager manager = managers.get(unitID);
                    managers.remove(unitID);
                    if (manager != null) {
                        manager.destroy();
                    }
                }

                if (cacheAd != null) {
                    cacheAd = null;
                }

            }

            @Override
            public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {

            }

            @Override
            public void onError(String error) {
                // Only a cached request clears the holder on failure; a failed non-cached request
                // leaves loadedAds and managers unchanged.
                if (needCache) {
                    cacheAd = null;
                }
            }

            @Override
            public void onAdClicked(AmberInterstitialAd ad) {
                trackClick(context, unitID, scene);
                StatisUtils.logEvent(context, "ad_interstitial_click", "ads_id", unitID);
            }

            @Override
            public void onAdLoaded(AmberInterstitialAd ad) {
                StatisUtils.logEvent(context, "ad_interstitial_loaded", "ads_id", unitID);
                // The holder is recreated if an error or a close cleared it while loading, so a
                // late load still fills the cache.
                if (needCache) {
                    if (cacheAd == null) {
                        cacheAd = new InterstitalCacheAd();
                    }
                    cacheAd.setInterstitialAd(ad);
                } else {
                    loadedAds.put(unitID, ad);
                }
            }

            @Override
            public void onLoggingImpression(AmberInterstitialAd ad) {
                // An impression tracks the show event for the same unit and scene.
                trackShow(context, unitID, scene);
                StatisUtils.logEvent(context, "ad_interstitial_show", "ads_id", unitID);
            }
        });

        if (managers == null) {
            managers = new HashMap<>();
        }
        // An older manager for the same unit is destroyed before the new one is stored, which
        // keeps one manager per unit.
        AmberInterstitialManager manager = managers.get(unitID);
        if (manager != null) {
            managers.remove(unitID);
            manager.destroy();
        }
        managers.put(unitID, interstitialManager);
        // cacheAd is non-null here because a cached request set it above. The manager is attached
        // so isAdAvailable can set its scene later. For a non-cached request, a scene derived from
        // the unit ID is set only when no cache holder exists.
        if (needCache) {
            cacheAd.setInterstitialManager(interstitialManager);
        } else {
            if (cacheAd == null) {
                interstitialManager.getMutableConf().setScene(sceneFor(unitID));
            }
        }
        PinkiePie.DianePie();
    }

    @Override
    public void trackShow(final Context context, final String unitID, final String scene) {
        AdUtils.trackEvent(context, unitID, "_interstitial_show", scene);
    }

    @Override
    public void showInterstitialAd(final Activity context, final String placement, final String unitID) {
        // Placement must be non-null. When the holder has no ad, an empty unitID returns straight
        // away and only a loaded ad for that unit passes the checks. Otherwise the cached ad must
        // be unexpired and loaded.
        String scene = placement.toLowerCase() + "_interstitial";
        if (cacheAd == null || cacheAd.getInterstitialAd() == null) {
            if(TextUtils.isEmpty(unitID)) return;
            if (loadedAds != null && loadedAds.get(unitID) != null) {
                if (loadedAds.get(unitID).isAdLoad() && loadedAds.get(unitID) != null) {
                    PinkiePie.DianePie();
                }
            }
        } else {
            final IWindow interstitialAd = cacheAd.getInterstitialAd();
            if (!cacheAd.isExpired() && interstitialAd != null) {
                if (interstitialAd.isAdLoad()) {
                    Log.e(TAG, "showInterstitialAd");
                    PinkiePie.DianePie();
                }
            }
        }
    }

    /**
     * Returns false at once when an AppModuleService is registered and disabled; if none is
     * registered, the checks go on. The scene is derived from the placement, so "Boost" becomes
     * "boost_interstitial".
     */
    @Override
    public boolean isAdAvailable(String placement, String unitID) {

        AppModuleService appService = SliceComponent.getDefault().getSlice(AppModuleService.class);
        if (appService != null && !appService.isEnabled()) {
            return false;
        }
        String scene = placement.toLowerCase() + "_interstitial";

        boolean adReady = false;
        if (cacheAd == null || cacheAd.getInterstitialAd() == null) {

            // Without a cached ad, the unit's manager gets the new scene if it differs and is
            // asked to return its ad. Readiness then depends only on loadedAds for that unit.
            if (!TextUtils.isEmpty(unitID) && loadedAds != null) {
                if (managers.get(unitID) != null) {
                    AmberInterstitialManager manager = managers.get(unitID);
                    if (!TextUtils.equals(manager.getMutableConf().getScene(), scene)) {
                        manager.getMutableConf().setScene(scene);
                    }
                }
                returnAdImmediately(unitID);
                if (loadedAds.get(unitID) != null && loadedAds.get(unitID).isAdLoad()) {
                    adReady = true;
                }
            }
        } else {
            // With a cached ad, readiness needs it unexpired and loaded. The cache's manager still
            // gets the scene and the returnAdImmediately call even when the ad is not ready.
            final IWindow interstitialAd = cacheAd.getInterstitialAd();
            if (!cacheAd.isExpired() && interstitialAd != null) {
                if (interstitialAd.isAdLoad()) {
                    adReady = true;
                }
            }
            AmberInterstitialManager manager = cacheAd.getInterstitialManager();
            if (manager != null) {
                manager.getMutableConf().setScene(scene);
                manager.returnAdImmediately();
            }
        }

        return adReady;
    }

    public void returnAdImmediately(String unitID) {
        // Does nothing when the unit has no manager.
        if (managers != null && managers.get(unitID) != null) {
            managers.get(unitID).returnAdImmediately();
        }
    }

    @Override
    public void trackRequest(final Context context, final String unitID, final String scene) {
        AdUtils.trackEvent(context, unitID, "_interstitial_request", scene);
    }


    @Override
    public Class<?> getKeyClass() {
        // The key class comes from ServiceKeys for this instance rather than being fixed here.
        return ServiceKeys.keyClassOf(this);
    }
}
