package com.dorroto.sdk.amberadsdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.analytics.AdImpressionNBTracker;
import com.dorroto.sdk.amberadsdk.analytics.AdPvAnalytics;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.manager.AdManagerFactory;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUploadTask;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.renrafen.lib.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The ad SDK (AmberAdSdk.getInstance, through ImplUtil). initSDK keeps the app's config and its
 * networks, reads back the last ad config, starts the activity tracking and the value reporting,
 * and starts every network's SDK, telling the app's listener once all have reported.
 */
public class AmberAdSdkImpl extends AmberAdSdk {

    public static final String PREFERENCE_NAME = "_lib_ad_sdk";
    public static final String KEY_FIRST_OPEN_TIME = "first_open_time";

    @Nullable
    private volatile InitialConfig mInitialConfig;
    @NonNull
    private final AdsGlobalConfig mGlobalConfig = new AdsGlobalConfig();
    @NonNull
    private final Map<Integer, IAdPlatformCreator> mAdPlatformCreators =
            Collections.synchronizedMap(new LinkedHashMap<Integer, IAdPlatformCreator>());
    @NonNull
    private final Map<Integer, Boolean> mPlatformInitResults =
            Collections.synchronizedMap(new LinkedHashMap<Integer, Boolean>());
    @NonNull
    private final IAdManagerFactory mAdManagerFactory = new AdManagerFactory();
    @NonNull
    private final AdPvAnalytics mAdPvAnalytics = new AdPvAnalytics();
    private long mFirstOpenTime;
    private int mAdChoicesPlacement = 1;
    @Nullable
    private IAdBlockPlugin mAdBlockPlugin;
    @NonNull
    private List<String> mAdBlockerPkgNameList = new ArrayList<>();
    private boolean mAmberAdBlockerCanUse;
    @Nullable
    private Application mActivityLifeAwareApplication;

    @Nullable
    @Override
    public InitialConfig getInitialConfig() {
        return mInitialConfig;
    }

    @Override
    public synchronized AmberAdSdk initSDK(@NonNull InitialConfig initialConfig) {
        mInitialConfig = initialConfig;
        logLevel(initialConfig.isShowLog ? Level.ALL : Level.WARNING);
        Context context = getContext();
        mFirstOpenTime = firstOpenTime(context);
        if (context instanceof Application && context != mActivityLifeAwareApplication) {
            ((Application) context).registerActivityLifecycleCallbacks(ActivityLifeAware.INSTANCE);
            mActivityLifeAwareApplication = (Application) context;
        }
        AdConfigManager.getInstance().init(context);
        mAdPlatformCreators.putAll(initialConfig.mAdPlatformCreators);
        AdImpressionNBTracker.getInstance().init();
        EcpmUploadTask.getInstance().start();
        UAC3EventManager.getInstance().start();
        for (final IAdPlatformCreator creator : initialConfig.mAdPlatformCreators.values()) {
            try {
                // each network takes its key from the ad config when it is given none
                creator.init(context, "", new PlatformInitListener());
            } catch (RuntimeException e) {
                AmberAdLog.e("init " + creator.getAdPlatformName() + ": " + e);
                onPlatformInitResult(creator.getAdPlatformId(), false);
            }
        }
        return this;
    }

    private long firstOpenTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        long time = sp.getLong(KEY_FIRST_OPEN_TIME, 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            sp.edit().putLong(KEY_FIRST_OPEN_TIME, time).apply();
        }
        return time;
    }

    /**
     * Which networks have reported (true started, false failed).
     */
    @NonNull
    public Map<Integer, Boolean> getPlatformInitResults() {
        synchronized (mPlatformInitResults) {
            return new LinkedHashMap<>(mPlatformInitResults);
        }
    }

    private void onPlatformInitResult(int platformId, boolean success) {
        InitialConfig config = mInitialConfig;
        Map<Integer, Boolean> results;
        synchronized (mPlatformInitResults) {
            if (mPlatformInitResults.containsKey(platformId)) {
                return;
            }
            mPlatformInitResults.put(platformId, success);
            if (config == null || !mPlatformInitResults.keySet().containsAll(config.mAdPlatformCreators.keySet())) {
                return;
            }
            results = new LinkedHashMap<>(mPlatformInitResults);
        }
        if (config.mInitListener != null) {
            config.mInitListener.onAllPlatformsInitComplete(results);
        }
    }

    private class PlatformInitListener implements OnPlatformInitListener {
        @Override
        public void onInitStart() {
        }

        @Override
        public void onInitSuccess(int adPlatformId) {
            AmberAdLog.i("platform " + adPlatformId + " started");
            onPlatformInitResult(adPlatformId, true);
        }

        @Override
        public void onInitFailure(int adPlatformId, @NonNull InitError error) {
            AmberAdLog.w("platform " + adPlatformId + " did not start: " + error.getErrorMsg());
            onPlatformInitResult(adPlatformId, false);
        }
    }

    @Override
    public long getFirstOpenTime() {
        return mFirstOpenTime;
    }

    @Override
    public String getAppID() {
        InitialConfig config = mInitialConfig;
        return config == null ? null : config.mAppId;
    }

    @Override
    public Context getContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    @NonNull
    @Override
    public AdsGlobalConfig getGlobalConfig() {
        return mGlobalConfig;
    }

    @Override
    public void setBiddingEcpmFactors(double[] ecpmFactors) {
        mGlobalConfig.setBiddingEcpmFactors(ecpmFactors);
    }

    /**
     * Test ads (the networks' test placements) are for debug builds of the app.
     */
    @Override
    public boolean isTestAd() {
        Context context = getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public Map<Integer, IAdPlatformCreator> getAdPlatformCreators() {
        return mAdPlatformCreators;
    }

    @Override
    public AdPvAnalytics getAdPvAnalytics() {
        return mAdPvAnalytics;
    }

    @Override
    public synchronized void unInit() {
        mInitialConfig = null;
        mAdPlatformCreators.clear();
        mPlatformInitResults.clear();
    }

    @Override
    public void logLevel(Level level) {
        AmberAdLog.setLevel(level);
    }

    @Override
    public void setAdChoicesPlacement(int placement) {
        mAdChoicesPlacement = placement;
    }

    @Override
    public int getAdChoicesPlacement() {
        return mAdChoicesPlacement;
    }

    @Override
    public void setAdBlockPlugin(@Nullable IAdBlockPlugin plugin) {
        mAdBlockPlugin = plugin;
    }

    @Nullable
    public IAdBlockPlugin getAdBlockPlugin() {
        return mAdBlockPlugin;
    }

    @Override
    public IAdManagerFactory getAdManagerFactory() {
        return mAdManagerFactory;
    }

    @Override
    public void setAdBlockerPkgNameList(List<String> pkgNameList) {
        mAdBlockerPkgNameList = pkgNameList == null ? new ArrayList<String>() : new ArrayList<>(pkgNameList);
    }

    @Override
    public List<String> getAdBlockerPkgNameList() {
        return new ArrayList<>(mAdBlockerPkgNameList);
    }

    @Override
    public void setAmberAdBlockerCanUse(boolean canUse) {
        mAmberAdBlockerCanUse = canUse;
    }

    @Override
    public boolean isAmberAdBlockerCanUse() {
        return mAmberAdBlockerCanUse;
    }
}
