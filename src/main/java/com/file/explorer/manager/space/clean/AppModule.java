/*
 * Wires the "app" module into the modular framework. On install it registers two slice services,
 * sets up Firebase and Facebook event reporting, and makes routes to DashBoard reuse an existing
 * instance. It also records the first-open time and starts the ticker, package, screen and battery
 * listeners. The listeners share state through fields: the screen listener writes isScreenOpen and
 * lastOpenScreenTime, which the ticker reads, and the delayed live-service task sets appLiveInit,
 * without which shouldCheck never passes. Charging and package popups are suppressed while
 * start_page_visible is set, outside portrait, or when their pref switch is off.
 */
package com.file.explorer.manager.space.clean;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.ActivityStack;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Channel;
import androidx.arch.router.service.DefaultForwardTransformer;
import androidx.arch.router.service.ForwardTransformer;
import androidx.arch.router.service.Router;

import com.renrafen.lib.app.AppsManager;
import com.renrafen.lib.app.Callback;
import com.renrafen.lib.applive.AppLiveManager;
import com.renrafen.lib.screen.OnScreenStatusListener;
import com.renrafen.lib.screen.ScreenStatusManager;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;
import com.renrafen.lib.ticker.TimeTickerManager;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;
import com.file.explorer.manager.space.clean.receiver.BatteryListener;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import storage.core.app.prefs.provider.PrefsProvider;

@Modular(flag = 2)
public class AppModule extends Module {

    public static final String TAG = "AppModule";
    /**
     * 10 * 60 * 1000 = 600000 ms, i.e. ten minutes. The ticker skips its work until this much time
     * has passed since last_notify_check_time.
     */
    public static final int CHECK_TIME_SPACE = 10 * 60 * 1000;
    public static final int CHECK_TIME_MIN = 10;
    /**
     * Starts true and is changed only by the screen listener; the ticker delivers its intent only
     * while this is true.
     */
    public boolean isScreenOpen = true;
    /**
     * Stays false until the delayed task in initLiveService has run, about 15000 ms after
     * onInstall, so shouldCheck returns false during that window.
     */
    public boolean appLiveInit;
    /**
     * Written by the screen listener at the same moment it sets isScreenOpen to true. Because it
     * starts at 0, the ticker's 3000 ms wait is already satisfied until that first happens.
     */
    public long lastOpenScreenTime;

    /**
     * Adds the Firebase reporter to StatisticalManager first. Adds the Facebook reporter only when
     * an application context exists, initialised with the facebook_app_id string. Then calls
     * Utils.assignAbGroup before Utils.reportAbGroup with the same context.
     */
    public void initAnalytic(Application application) {
        FirebaseEvent firebaseEvent = FirebaseEvent.y();
        // needSend returns true for any context and event name, so this controller lets every
        // Firebase event through.
        firebaseEvent.A(new DefaultEventController() {
            @Override
            public boolean needSend(Context context, String eventName) {
                return true;
            }
        });
        StatisticalManager.getInstance().addEventAble(firebaseEvent);
        Context appContext = application.getApplicationContext();
        FacebookEvent facebookEvent = FacebookEvent.z();
        // With a null appContext the Facebook reporter is neither initialised nor added, yet the
        // FacebookEvent.z().D() call below still runs.
        if (appContext != null) {
            facebookEvent.A(application, appContext.getString(R.string.facebook_app_id));
            StatisticalManager.getInstance().addEventAble(facebookEvent);
        }
        FacebookEvent.z().D();

        Utils.assignAbGroup(appContext);
        Utils.reportAbGroup(appContext);
    }

    @Override
    public String getModuleId() {
        // Also the key of every PrefsProvider store used in this class. Changing it would separate
        // the code from the stored first_open_time, last_notify_check_time and the
        // start_page_visible, notify_charging and notify_clean flags.
        return "app";
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public void onInstall(Application application) {
        SliceComponent.getDefault().register(new BatteryCompat());
        SliceComponent.getDefault().register(new AppStateImpl());
        initAnalytic(application);
        // Routing to DashBoard goes back to an instance already in the activity stack via
        // popToActivity, and uses DefaultForwardTransformer only when no DashBoard is there. fit
        // returns false for every channel.
        Router.getDefault().registerForwardTransformer(DashBoard.class, new ForwardTransformer() {
            @Override
            public boolean fit(Channel channel) {
                return false;
            }

            @Override
            public void forward(Channel channel, @androidx.annotation.Nullable ActivityResultCallback<ActivityResult> callback, int requestMode) {
                ActivityStack stack = AppContextLike.getDefault().getActivityStack();
                if (stack.getActivity(DashBoard.class) != null) {
                    stack.popToActivity(DashBoard.class);
                } else {
                    new DefaultForwardTransformer().forward(channel, callback, requestMode);
                }
            }
        });
        // The key defaults to 0 when missing, so a value of 0 or less marks the first run. The
        // current time is saved then and never overwritten, which gives shouldCheck its
        // five-minute start window.
        long firstOpenTime = PrefsProvider.get(getModuleId()).getLong("first_open_time", 0);
        if (firstOpenTime <= 0) {
            PrefsProvider.get(getModuleId()).put("first_open_time", System.currentTimeMillis());
        }
        Router.getDefault().registerRouterBridge(new App_BridgeImpl());
        initTimeTicker(application);
        initAppsManager(application);
        registerScreenStatusManager();
        initBatteryListener(application.getApplicationContext());
        initLiveService(application.getApplicationContext());
    }

    private void initLiveService(Context context) {
        // new Handler() binds to the calling thread's Looper, and the task runs 15000 ms later.
        new Handler().postDelayed(() -> {
            AppLiveManager manager = AppLiveManager.h();
            manager.b(ToolkitService.class);
            // startForegroundService exists only from API 26, so on older devices ToolkitService
            // is not started here, while the AppLiveManager calls still run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, ToolkitService.class));
            }
            manager.u();
            // Set last, so shouldCheck can pass only after the setup calls above have been issued.
            appLiveInit = true;
        }, 15000);
    }

    private void initBatteryListener(Context context) {
        // A popup is shown only when start_page_visible is off, the device is in portrait, no
        // activity is resumed and notify_charging is on (default true). Each firing also sends a
        // popup_show event with from=charge.
        new BatteryListener(context).setListener(() -> {
            if (!PrefsProvider.get(AppModule.this.getModuleId()).getBoolean("start_page_visible")) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !FileMasterAppContext.getInstance().hasActiveActivity() && PrefsProvider.get(AppModule.this.getModuleId()).getBoolean("notify_charging", true)) {
                    StatisUtils.sendEventWithParam(context, "popup_show", "from", "charge");
                    // From API 29 the reminder goes through NotificationRemindManager. Below that,
                    // ChargingImproverActivity is started directly. FLAG_ACTIVITY_NEW_TASK is
                    // needed because the context here is the application context, not an activity.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        NotificationRemindManager.getInstance().showNotification(context, 6);
                    } else {
                        Intent intent = new Intent(context, ChargingImproverActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    private void initAppsManager(Context context) {
        // Only the b override has a body; a and c are empty. The second argument returns true for
        // every name and PackageInfo it is given.
        AppsManager.b().i(new Callback() {
            @Override
            public void a(@NonNull String s, @Nullable PackageInfo packageInfo) {

            }

            @Override
            public void b(@NonNull String pkgName, @Nullable PackageInfo packageInfo) {
                // Unlike the battery listener, this path does not check hasActiveActivity, so the
                // popup can appear while an activity of the app is resumed.
                if (!PrefsProvider.get(AppModule.this.getModuleId()).getBoolean("start_page_visible")) {
                    if (PrefsProvider.get(AppModule.this.getModuleId()).getBoolean("notify_clean", true)) {
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            StatisUtils.sendEventWithParam(context, "popup_show", "from", "uninstall");
                            // Same API split as the battery popup: API 29 and above uses
                            // NotificationRemindManager, older devices call
                            // NotifyUninstallActivity.launch with the package name.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                NotificationRemindManager.getInstance().showNotification(context, 5);
                            } else {
                                NotifyUninstallActivity.launch(context, pkgName);
                            }
                        }
                    }
                }
            }

            @Override
            public void c(@NonNull String s, @Nullable PackageInfo packageInfo) {

            }
        }, (s, packageInfo) -> true);
    }

    private void initTimeTicker(Context context) {
        // The runnable is named after this class and built with false, true and 60000 ms. Its e
        // method returns true on every path and does work only when shouldCheck passes and
        // CHECK_TIME_SPACE has elapsed.
        TimeTickerManager.w().z(context, new TimeTickerManager.AbsTimeTickerRunnable(context, AppModule.class.getSimpleName(), false, true, 1000 * 60) {
            @Override
            public boolean e(Context context, int id) {
                if (!shouldCheck(context)) {
                    return true;
                } else {
                    // A missing key gives 0, so the first check passes at once. Example: a check
                    // saved at minute 0 and a tick at minute 9 gives 540000 < 600000, so nothing
                    // happens; the first tick at minute 10 or later goes on.
                    long lastNotifyCheckTime = PrefsProvider.get(getModuleId()).getLong("last_notify_check_time", 0);
                    long distance = System.currentTimeMillis() - lastNotifyCheckTime;
                    if (distance < CHECK_TIME_SPACE) {
                        return true;
                    }
                }
                // If the screen is closed, or the screen was opened no more than 3000 ms ago, the
                // timestamp is not saved, so the next tick tries again instead of waiting another
                // ten minutes.
                if (isScreenOpen && System.currentTimeMillis() - lastOpenScreenTime > 3000) {
                    ToolkitService.deliverIntent(context, new Intent(context, NotifyTimeTickerService.class));
                    PrefsProvider.get(getModuleId()).put("last_notify_check_time", System.currentTimeMillis());
                }
                return true;
            }
        });
    }

    private void registerScreenStatusManager() {
        // a stores the current time and sets isScreenOpen to true, and b sets it to false; the
        // ticker reads both fields.
        ScreenStatusManager.f().d(new OnScreenStatusListener() {
            @Override
            public void a(Context context) {
                lastOpenScreenTime = System.currentTimeMillis();
                isScreenOpen = true;
            }

            @Override
            public void b(Context context) {
                isScreenOpen = false;
            }
        });
    }

    @Override
    public void onUninstall(Application application) {
        // Only the BatteryCompat slice is unregistered here; the other onInstall registrations are
        // not touched.
        SliceComponent.getDefault().unregister(BatteryCompat.class);
    }

    private boolean shouldCheck(Context context) {
        //未初始化appLive
        if (!appLiveInit) {
            return false;
        }
        //启动页可见时不检查
        if (PrefsProvider.get(AppModule.this.getModuleId()).getBoolean("start_page_visible")) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        //有前台页面或非竖屏
        if (FileMasterAppContext.getInstance().hasActiveActivity() || !isPortrait) {
            return false;
        }
        // The five-minute window is 300000 ms. With no stored value, firstOpenTime is 0, so the
        // age equals the current epoch time and this gate passes.
        long firstOpenTime = PrefsProvider.get(getModuleId()).getLong("first_open_time", 0);
        //如果是新安装的，5分钟之内不业务通知
        if (System.currentTimeMillis() - firstOpenTime < 5 * 60 * 1000) {
            return false;
        }
        return true;
    }
}
