/*
 * Application class: it installs MultiDex, sets up config, MMKV and the foundation module before
 * the base AppContext onCreate, and then stores a language-wrapped self as the singleton. It
 * counts resumed activities: the count rises on resume and falls on pause, so hasActiveActivity is
 * true only between a resume and its pause. AppModule and AppStateImpl use that to gate popups.
 * Glide's memory cache is cleared or trimmed on memory pressure.
 */
package com.file.explorer.manager.space.clean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContext;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.multidex.MultiDex;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.config.domain.AmberDomainConfig;
import com.bumptech.glide.Glide;
import com.file.explorer.foundation.FoundationModule;
import com.file.explorer.foundation.language.LanguageUtil;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

public final class FileMasterAppContext extends AppContext {

    /**
     * Written only through setForeground and read through isForeground; nothing in this class
     * changes it.
     */
    public static boolean sForeground;

    /**
     * Null until onCreate has finished its wrapping step, so getInstance returns null before then.
     */
    public static FileMasterAppContext instance;

    public int activityCount;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, in attachBaseContext, so secondary dex files are loaded
        // before onCreate uses other classes.
        MultiDex.install(this);
    }
    public static FileMasterAppContext getInstance() {
        return instance;
    }

    public static boolean isForeground() {
        return sForeground;
    }

    public boolean hasActiveActivity(){
        return activityCount != 0;
    }

    private void registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                LanguageUtil.wrapContext(activity);
            }
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Incremented on every resume and decremented on every pause. Two activities
                // overlapping during a transition can briefly give 2, and the count returns to 0
                // once all are paused.
                activityCount++;
            }
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                activityCount--;
            }
            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public static void setForeground(boolean sForeground) {
        FileMasterAppContext.sForeground = sForeground;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        // Re-applies the language wrapping to the stored instance before the change is passed to
        // the superclass.
        LanguageUtil.wrapContext(instance);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // Global config, the domain config, MMKV and FoundationModule are all set up before
        // super.onCreate() runs.
        GlobalConfig.getInstance().init(this);
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig());
        MMKV.initialize(this);
        CoreServiceInternals.loadModule(new FoundationModule());

        super.onCreate();

        // The cast requires LanguageUtil.wrapContext to return this class; any other type would
        // throw ClassCastException here.
        instance = (FileMasterAppContext) LanguageUtil.wrapContext(this);
        registerActivityCallbacks(this);
    }

    @Override
    public void onLowMemory() {
        // Glide's memory cache is emptied before the superclass handles low memory.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // The same trim level is passed to Glide and then to the superclass.
        Glide.get(this).trimMemory(level);
        super.onTrimMemory(level);
    }
}
