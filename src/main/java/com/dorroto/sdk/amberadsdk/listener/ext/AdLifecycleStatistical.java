/*
 * Collects timing and context for one ad load and reports it as the analytics events
 * lib_ad_request, lib_ad_fill, lib_ad_fail, lib_ad_show, lib_ad_click and lib_ad_call_return. The
 * outer listener forwards a subset of lifecycle callbacks to a single AdEvent, which keeps a
 * shared bundle of request fields, the loaded ad and nanosecond timestamps. Each later event
 * copies that bundle and adds its own durations, page and scene. attachAdManager must run before
 * any reporting callback, because every event reads the scene from the manager's mutable config.
 */
package com.dorroto.sdk.amberadsdk.listener.ext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IWindow;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.manager.IAdManager;
import com.dorroto.sdk.amberadsdk.module.ModuleConfig;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.EventTools;
import com.dorroto.sdk.amberadsdk.utils.NetUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Description: 统计广告加载过程中的事件
 */
public class AdLifecycleStatistical implements AdLifecycleListenerContract.AdLifecycleListener {

    /**
     * Single event collector for this listener. Its constructor is private, so only this listener
     * creates it.
     */
    public final AdEvent mAdEvent;

    /**
     * Set by the first callReturnAdImmediately, so later calls return without sending
     * lib_ad_call_return again.
     */
    public volatile boolean isReturnAdImmediatelyCalled;

    public AdLifecycleStatistical() {
        mAdEvent = new AdEvent();
    }

    public void attachAdManager(@NonNull BaseAdManger adManager) {
        mAdEvent.attachAdManager(adManager);
    }

    @Override
    public void callReturnAdImmediately() {
        if (!isReturnAdImmediatelyCalled) {
            isReturnAdImmediatelyCalled = true;
            mAdEvent.callReturnAdImmediately();
        }
    }

    @Override
    public void callShowAd() {
        mAdEvent.callShowAd();
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace source) {
        // nothing
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        // nothing
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        mAdEvent.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError error) {
        mAdEvent.onAdLoadFailure(ad, error);
    }

    @Override
    public void onAdShow(@NonNull IAd source) {
        mAdEvent.onAdShow(source);
    }

    @Override
    public void onAdFailedToShow(@NonNull IAd source, @NonNull AdError error) {
        // nothing
    }

    @Override
    public void onAdClick(@NonNull IAd source) {
        mAdEvent.onAdClick(source);
    }

    @Override
    public void onUserEarnedReward(@NonNull IAd source) {
        // nothing
    }

    @Override
    public void onAdClosed(@NonNull IAd source) {
        // nothing
    }

    @Override
    public void onAdRequestStartSuccess(@Nullable AbsAdOptions options, @NonNull BaseAdConfig configBean) {
        // Note: 必须同时兼容 onAdRequestStartSuccess 和 onAdRequestStartFailure，无论是否加载成功，都应该统计 request 事件
        mAdEvent.onAdRequest(options, configBean);
    }

    @Override
    public void onAdRequestStartFailure(@Nullable AbsAdOptions options, @NonNull BaseAdConfig configBean) {
        // Note: 必须同时兼容 onAdRequestStartSuccess 和 onAdRequestStartFailure，无论是否加载成功，都应该统计 request 事件
        mAdEvent.onAdRequest(options, configBean);
    }

    /**
     * 收集并上报广告生命周期中的统计事件
     */
    public static class AdEvent {

        /**
         * Bundle keys shared by several events. Net, page and scene are written both into the
         * shared bundle and into per-event copies.
         */
        public static final String KEY_NET = "net";
        public static final String KEY_PAGE = "page";
        public static final String KEY_PLATFORM = "platform";
        public static final String KEY_PLACEMENT_ID = "placement_id";
        public static final String KEY_LOAD_DURATION = "load_dur";
        public static final String KEY_SCENE = "scene";

        /**
         * 各事件共用的公共参数，在请求时填充
         */
        @NonNull
        public final Bundle bundle;

        /**
         * Application-wide context from GlobalConfig, used only to query the network type.
         */
        @NonNull
        public final Context mContext;

        /**
         * Stays null until the first load success, despite the annotation. callReturnAdImmediately
         * checks for null before reading it.
         */
        @NonNull
        public IAd mAd;
        @NonNull
        public IAdManager mAdManager;

        /**
         * Ties together the events of one listener, in the form <millis>_42: wall-clock
         * milliseconds, an underscore and a random number from 0 to 99.
         */
        @NonNull
        public String mUniqueId;

        /**
         * Timestamps come from System.nanoTime. A request start of 0 means no request was
         * recorded, and the guarded durations then report -1.
         */
        public long mAdRequestStartTime;
        public long mAdFillTime;
        public long mAdShowTime;
        /**
         * Page recorded by callShowAd, preferred over the activity stack when lib_ad_show is sent.
         */
        @Nullable
        public String mCallShowAdPage;

        private AdEvent() {
            mContext = GlobalConfig.getInstance().getGlobalContext();
            bundle = new Bundle();
            mUniqueId = System.currentTimeMillis() + "_" + new Random().nextInt(100);
        }

        public void attachAdManager(@NonNull BaseAdManger adManager) {
            mAdManager = adManager;
        }

        private void callReturnAdImmediately() {
            IAd ad = mAd;
            // is_loaded is true only when the stored ad implements IWindow and reports that it is
            // loaded.
            boolean isLoaded = ad != null && ad instanceof IWindow && ((IWindow) ad).isAdLoad();

            // Copies the shared bundle so per-event fields do not leak into later events.
            // Durations divide nanoseconds by 1000 twice, so 2,500,000,000 ns since the request
            // gives 2500 ms.
            Bundle bundleCom = new Bundle(bundle);
            bundleCom.putLong("req_call_return_dur", mAdRequestStartTime == 0 ? -1
                    : (System.nanoTime() - mAdRequestStartTime) / 1000 / 1000);
            // core: 区分当前 ad 是否加载成功
            EventTools.putBundleString(bundleCom, "is_loaded", String.valueOf(isLoaded));
            EventTools.putBundleString(bundleCom, KEY_SCENE, mAdManager.getMutableConf().getScene());
            EventTools.putBundleString(bundleCom, KEY_PAGE, getCurPageName());
            EventTools.onAdLifecycleEvent("lib_ad_call_return", bundleCom);
        }

        private void callShowAd() {
            mCallShowAdPage = getCurPageName();
        }

        /**
         * Starts from a copy of the shared request fields and adds the ad's platform id, SDK
         * placement id and the current scene.
         */
        @NonNull
        private Bundle createBundleExt(@NonNull IAd ad) {
            Bundle bundleCom = new Bundle(bundle);
            EventTools.putBundleString(bundleCom, KEY_PLATFORM, String.valueOf(ad.getAdPlatformId()));
            EventTools.putBundleString(bundleCom, KEY_PLACEMENT_ID, ad.getSdkPlacementId());
            EventTools.putBundleString(bundleCom, KEY_SCENE, mAdManager.getMutableConf().getScene());
            return bundleCom;
        }

        /**
         * Simple class name of the current activity, or null when ActivityLifeAware has none.
         */
        @Nullable
        private String getCurPageName() {
            Activity activity = ActivityLifeAware.INSTANCE.getCurrentActivity();
            return activity == null ? null : activity.getClass().getSimpleName();
        }

        /**
         * For ad types 3, 4 and 8, returns the second-to-last activity in the list (index 1 of a
         * three-entry list), or null with fewer than two entries. Other types fall back to the
         * current activity.
         */
        @Nullable
        private String getCurPageNameForShow(@NonNull IAd ad) {
            // 类型 3、4、8 的广告取倒数第二个页面
            if (Arrays.asList(3, 4, 8).contains(ad.getAdTypeId())) {
                List<Activity> activityList = ActivityLifeAware.INSTANCE.getActivityList();
                if (activityList.size() > 1) {
                    Activity activity = activityList.get(activityList.size() - 2);
                    return activity.getClass().getSimpleName();
                }
                return null;
            }
            return getCurPageName();
        }

        /**
         * Resets the request start time and overwrites the shared bundle, so a second request
         * replaces the earlier fields. The event is sent with a copy, so later writes to the
         * shared bundle do not change what was sent.
         */
        private void onAdRequest(@Nullable AbsAdOptions options, @NonNull BaseAdConfig configBean) {
            mAdRequestStartTime = System.nanoTime();

            EventTools.putBundleString(bundle, "version", ModuleConfig.getInstance().getImplVersionCodeStr() + "_v1");

            EventTools.putBundleString(bundle, "id", mUniqueId);
            // core: 配置 id，广告类型等相关信息
            EventTools.putBundleString(bundle, "conf_id", configBean.configId);
            EventTools.putBundleString(bundle, "ad_type", String.valueOf(configBean.adTypeId));
            EventTools.putBundleString(bundle, "app_id", configBean.amberAppId);
            EventTools.putBundleString(bundle, "unit_id", configBean.amberPlacementId);
            EventTools.putBundleString(bundle, "load_method", String.valueOf(configBean.adLoadMethod));

            EventTools.putBundleString(bundle, KEY_SCENE, mAdManager.getMutableConf().getScene());
            EventTools.putBundleString(bundle, KEY_PAGE, getCurPageName());

            // core: 请求时的网络状态
            EventTools.putBundleString(bundle, KEY_NET, NetUtil.getNetTypeName(mContext));

            EventTools.onAdLifecycleEvent("lib_ad_request", new Bundle(bundle));
        }

        private void onAdLoadSuccess(@NonNull IAd ad) {
            // core: 保留当前 ad 的引用
            mAd = ad;
            // The fill time also anchors load_dur and fill_show_dur in lib_ad_show.
            mAdFillTime = System.nanoTime();

            Bundle bundleCom = createBundleExt(ad);
            // core: [请求广告] 到 [广告填充] 的时长
            bundleCom.putLong(KEY_LOAD_DURATION, mAdRequestStartTime == 0 ? -1
                    : (mAdFillTime - mAdRequestStartTime) / 1000 / 1000);
            EventTools.onAdLifecycleEvent("lib_ad_fill", bundleCom);
        }

        /**
         * Unlike fill, failure does not set mAd, so is_loaded in a later call-return event still
         * reflects the last successful ad.
         */
        private void onAdLoadFailure(@NonNull IAd source, @NonNull AdError error) {
            Bundle bundleCom = new Bundle(bundle);
            // [请求广告] 到 [广告加载失败] 的时长
            bundleCom.putLong(KEY_LOAD_DURATION, mAdRequestStartTime == 0 ? -1
                    : (System.nanoTime() - mAdRequestStartTime) / 1000 / 1000);
            // A null or empty message is replaced by the code as text, and a 150-character message
            // is sent as its first 99 characters.
            String errorMsg = error.getErrorMsg();
            if (TextUtils.isEmpty(errorMsg)) {
                // 没有 errorMsg 时使用 errorCode
                errorMsg = String.valueOf(error.getErrorCode());
            }
            // core： 最多截取 99 长度的字符串
            EventTools.putBundleString(bundleCom, "err",
                    errorMsg.length() > 99 ? errorMsg.substring(0, 99) : errorMsg);
            EventTools.putBundleString(bundleCom, KEY_SCENE, mAdManager.getMutableConf().getScene());
            EventTools.onAdLifecycleEvent("lib_ad_fail", bundleCom);
        }

        /**
         * load_dur repeats the request-to-fill span, while fill_show_dur and req_show_dur are
         * measured up to now in milliseconds. For example, a fill at 1.0 s and a show at 3.5 s
         * give fill_show_dur 2500.
         */
        private void onAdShow(@NonNull IAd ad) {
            mAdShowTime = System.nanoTime();
            Bundle bundleCom = createBundleExt(ad);

            bundleCom.putLong(KEY_LOAD_DURATION, mAdRequestStartTime == 0 ? -1
                    : (mAdFillTime - mAdRequestStartTime) / 1000 / 1000);
            bundleCom.putLong("fill_show_dur", (mAdShowTime - mAdFillTime) / 1000 / 1000);
            bundleCom.putLong("req_show_dur", (mAdShowTime - mAdRequestStartTime) / 1000 / 1000);

            if (!TextUtils.isEmpty(mCallShowAdPage)) {
                // 优先使用 callShowAd 时记录的页面
                EventTools.putBundleString(bundleCom, KEY_PAGE, mCallShowAdPage);
            } else {
                EventTools.putBundleString(bundleCom, KEY_PAGE, getCurPageNameForShow(ad));
            }

            EventTools.onAdLifecycleEvent("lib_ad_show", bundleCom);
        }

        /**
         * The page follows the show rule, and the network type is sampled again at click time
         * rather than taken from the request.
         */
        private void onAdClick(@NonNull IAd ad) {
            Bundle bundleCom = createBundleExt(ad);
            EventTools.putBundleString(bundleCom, KEY_PAGE, getCurPageNameForShow(ad));
            EventTools.putBundleString(bundleCom, KEY_NET, NetUtil.getNetTypeName(mContext));
            EventTools.onAdLifecycleEvent("lib_ad_click", bundleCom);
        }

    }

}
