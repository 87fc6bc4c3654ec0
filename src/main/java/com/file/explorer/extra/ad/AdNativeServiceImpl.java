/*
 * Serves native ads and reports their events. loadAd builds a multi-native manager for the
 * native_ad_layout views and attaches a listener. A cache request fills the single cacheAd slot;
 * any other request stores its ad in loadedAds and its manager in managers, both keyed by unit id.
 * getNativeAdView reads and empties the cache slot first, and falls back to loadedAds only when no
 * slot exists. needsAdLoad decides from that same slot whether a new cache load is due. destroyAd
 * tears down the managers of non-cache loads.
 */
package com.file.explorer.extra.ad;

import android.content.Context;
import android.view.View;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.file.explorer.extra.R;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.foundation.utils.StatisUtils;

import lib.common.app.service.key.ServiceKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdNativeServiceImpl implements NativeAdService {
    public static final String TAG = "AdNativeServiceImpl";
    /**
     * Holds the latest ad that loaded for each unit id from a non-cache request; a later load of
     * the same id overwrites it, and destroyAd leaves it untouched.
     */
    public HashMap<String, AmberMultiNativeAd> loadedAds = new HashMap<String, AmberMultiNativeAd>();
    /**
     * Holds one manager per unit id for non-cache loads; a new load of the same id destroys and
     * replaces the previous one.
     */
    public HashMap<String, AmberMultiNativeManager> managers = new HashMap<String, AmberMultiNativeManager>();
    /**
     * Single cache slot shared by loadAd, its listener, needsAdLoad and getNativeAdView; each
     * cache request replaces it.
     */
    public NativeCacheAd cacheAd;

    // Returns false only while a cached ad is held that is neither used nor expired.
    @Override
    public boolean needsAdLoad() {
        if (cacheAd != null) {
            // A used or expired cache entry is dropped so the next call reports that a load is
            // needed and a new load can replace it.
            if (cacheAd.isUsed() || cacheAd.isExpired()) {
                cacheAd = null;
            } else {
                AmberMultiNativeAd nativeAd = cacheAd.getNativeAd();
                if (nativeAd != null) {
                    nativeAd.getAdView(null);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Maps the fixed unit ids to scene names, and any other id falls back to "boost_native"; e.g.
     * "27115" gives "clean_native" and "99999" gives "boost_native".
     */
    private String getSceneName(String adId) {
        switch (adId) {
            case "27116":
                return "boost_native";

            case "27115":
                return "clean_native";

            case "27117":
                return "cpucool_native";

            case "27119":
                return "battery_native";

            case "27118":
                return "security_native";
        }
        return "boost_native";
    }

    @Override
    public void trackClick(Context context, String adId, String from) {
        // Tracks the "_native_click" event; nothing else happens here.
        AdUtils.trackEvent(context, adId, "_native_click", from);
    }

    @Override
    public void loadAd(final Context context, final String adId, final boolean isCache, final String obj) {
        // A fresh slot takes the current time as its load time and holds no ad, so needsAdLoad
        // returns false while the load is pending. The old slot's manager is destroyed because
        // replacing the slot would drop the last reference to it.
        if (isCache) {
            if (cacheAd != null && cacheAd.getNativeManager() != null) {
                cacheAd.getNativeManager().destroy();
            }
            cacheAd = new NativeCacheAd();
        }

        // The manager gets the application context, while the listener keeps the caller's context
        // for its events.
        final Context applicationContext = context.getApplicationContext();
        trackRequest(context, adId, obj);
        StatisUtils.sendEventWithParam(context, "ad_native_request", "ads_id", adId);

        AmberViewBinder viewBinder = new AmberViewBinder.Builder(R.layout.native_ad_layout)
                .mainImageId(R.id.img_ad_main)
                .iconImageId(R.id.img_ad_logo)
                .privacyInformationIconImageId(R.id.img_ad_privacy_line)
                .callToActionId(R.id.btn_ad_learn_more)
                .textId(R.id.tv_des)
                .titleId(R.id.tv_head_line)
                .build();

        // Only the call-to-action button, main image and logo respond to clicks.
        List<Integer> mClickableViewList = new ArrayList<>();
        mClickableViewList.add(R.id.btn_ad_learn_more);
        mClickableViewList.add(R.id.img_ad_main);
        mClickableViewList.add(R.id.img_ad_logo);
        viewBinder.registerViewForInteraction(mClickableViewList);

        final AmberMultiNativeManager nativeManager = new AmberMultiNativeManager(applicationContext,
                context.getApplicationContext().getString(R.string.ads_appid), adId, viewBinder, new AmberMultiNativeAdListener() {
            @Override
            public void onAdLoaded(AmberMultiNativeAd ad) {
                StatisUtils.sendEventWithParam(context, "ad_native_loaded", "ads_id", adId);
                View adView = ad.getAdView(null);
                // An ad without a view is neither cached nor stored.
                if (adView == null) {
                    return;
                }
                if (isCache) {
                    // The slot may have been cleared since the request, for example by
                    // getNativeAdView finding no ad yet, so it is recreated here.
                    if (AdNativeServiceImpl.this.cacheAd == null) {
                        AdNativeServiceImpl.this.cacheAd = new NativeCacheAd();
                    }
                    // Restarts the expiry clock at load completion rather than at request time.
                    cacheAd.setLoadTime(System.currentTimeMillis());
                    cacheAd.setNativeAd(ad);
                } else {
                    loadedAds.put(adId, ad);
                }
            }

            @Override
            public void onAdFailed(String error) {
                // Clears cacheAd only when the failing request was a cache request.
                if (isCache) {
                    AdNativeServiceImpl.this.cacheAd = null;
                }
            }

            @Override
            public void onAdClick(AmberMultiNativeAd ad) {
                AdNativeServiceImpl.this.trackClick(context, adId, obj);
                StatisUtils.sendEventWithParam(context, "ad_native_click", "ads_id", adId);
            }

            @Override
            public void onAdImpression(AmberMultiNativeAd ad) {
                AdNativeServiceImpl.this.trackShow(context, adId, obj);
                StatisUtils.sendEventWithParam(context, "ad_native_show", "ads_id", adId);
            }

            @Override
            public void onAdRequest(AmberMultiNativeAd ad) {
            }

            @Override
            public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager) {
            }

            @Override
            public void onAdClose(AmberMultiNativeAd ad) {
                // Removes and destroys whatever manager is registered under this id, which may
                // belong to a later load of the same id.
                if (managers != null) {
                    if (managers.get(adId) != null) {
                        AmberMultiNativeManager manager3 = managers.get(adId);
                        managers.remove(adId);
                        if (manager3 != null) {
                            manager3.destroy();
                        }
                    }
                }
            }
        }, 1003);

        // The new manager already exists at this point, so the old manager for this id is
        // destroyed whether or not this request is a cache request.
        AmberMultiNativeManager nativeManagers = managers.get(adId);

        if (nativeManagers != null) {
            managers.remove(adId);
            nativeManagers.destroy();
        }

        // A non-cache manager gets its scene from the unit id. A cache manager is attached to the
        // slot, so the next cache request can destroy it and getNativeAdView can set its scene
        // when the ad is shown.
        if (!isCache) {
            nativeManager.getMutableConf().setScene(getSceneName(adId));
            managers.put(adId, nativeManager);
        } else if (cacheAd != null) {
            cacheAd.setNativeManager(nativeManager);
        }

        PinkiePie.DianePie();
    }

    @Override
    public void trackRequest(Context context, String adID, String from) {
        AdUtils.trackEvent(context, adID, "_native_request", from);
    }

    @Override
    public void trackShow(Context context, String adID, String from) {
        AdUtils.trackEvent(context, adID, "_native_show", from);
    }

    @Override
    public View getNativeAdView(String adUnitId, String obj) {
        // The cache slot takes priority and adUnitId is not used on that path. An expired or empty
        // slot returns null without falling back to loadedAds.
        View adView = null;
        if (cacheAd != null) {
            if (cacheAd.isExpired() || cacheAd.getNativeAd() == null) {
                cacheAd = null;
            } else {
                AmberMultiNativeAd nativeAd = cacheAd.getNativeAd();
                adView = nativeAd != null ? nativeAd.getAdView(null) : null;
                if (cacheAd.getNativeManager() != null) {
                    // For a cached ad the scene is set at display time from obj, not from the unit
                    // id.
                    cacheAd.getNativeManager().getMutableConf().setScene(obj);
                }
            }
            // The slot is cleared after every read, so a cached ad is served at most once and
            // needsAdLoad reports true on its next call.
            cacheAd = null;
        } else {
            if (loadedAds != null) {
                // The entry stays in the map, so repeated calls return the same ad.
                AmberMultiNativeAd ad = loadedAds.get(adUnitId);
                if (ad != null) {
                    adView = ad.getAdView(null);
                }
            }
        }
        return adView;
    }

    @Override
    public void destroyAd() {
        // Only non-cache managers are destroyed; the cache slot's manager is left as it is.
        if (managers != null) {
            for (AmberMultiNativeManager manager2 : managers.values()) {
                if (manager2 != null) {
                    manager2.destroy();
                }
            }
            managers.clear();
        }
    }

    @Override
    public Class<?> getKeyClass() {
        return ServiceKeys.keyClassOf(this);
    }
}
