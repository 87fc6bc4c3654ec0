/*
 * Runs in the foreground with an ongoing notification that has shortcut actions for boost, CPU
 * cooler, clean, battery saver and security. The notification shows memory use as a ring icon with
 * a percentage, and the CPU temperature. onCreate creates the silent channel, registers for
 * CardEvent and enters the foreground; events of types 1 and 4 rebuild the notification in place.
 * deliverIntent lets other code start a service on Android 8 and later by wrapping its intent in a
 * foreground start of this service, which onStartCommand unwraps. Each static PendingIntent
 * builder opens NotifySplashActivity with a router deep link for one shortcut.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.arch.router.service.Router;
import androidx.arch.utils.UnitUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.file.explorer.event.CardEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.ToolKitManager;
import com.file.explorer.manager.space.clean.home.presenter.ToolKits;
import com.file.explorer.manager.space.clean.home.presenter.ToolKitsModel;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

public class ToolkitService extends Service implements EventObserver<CardEvent> {
    public static final String SERVER_CHANNEL_ID = "server_channel_no_sound";
    public static final String CHANNEL_NAME = "service_tools_no_sound";
    public static final String CHANNEL_DESCRIPTION = "Tools_no_sound";
    /**
     * When an intent carries this extra as true, onStartCommand enters the foreground again
     * instead of reading a command.
     */
    public static final String FOREGROUND_EXTRA = "EXTRA_FOREGROUND";

    public static final String COMMAND_DELIVER = "deliver";
    /**
     * Used by startForeground and by notify alike, so each update replaces the same notification
     * instead of adding one.
     */
    public static final int NOTIFICATION_ID = 3;
    public static final String EXTRA_COMMAND = "COMMAND";
    public static final String EXTRA_TARGET_INTENT = "extra_target_intent";

    public NotificationManager notificationManager;

    /**
     * Supplies the memory usage percentage and the running app count shown in the notification.
     */
    public final ToolKits.Model model = new ToolKitsModel();

    /**
     * Draws a 32 dp square ring. The 4 dp stroke is inset by half its width, so the ring is not
     * clipped at the edges. A faint full circle forms the track, then an opaque arc sweeps
     * clockwise from the 3 o'clock position in proportion to progress.
     */
    public static Bitmap createProgressIcon(int progress) {
        int size = UnitUtils.dp2px(32);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        int strokeWidth = UnitUtils.dp2px(4);
        float inset = strokeWidth / 2f;
        paint.setStrokeWidth(strokeWidth);
        RectF rect = new RectF(inset, inset, size - inset, size - inset);

        paint.setColor(0x4FFF7D4F);
        canvas.drawArc(rect, 0, 360, false, paint);

        paint.setColor(0xFFFF7D4F);
        // Example: progress 65 gives 65 * 360 = 23400, and 23400 / 100f = 234 degrees.
        float sweepAngle = progress * 360 / 100f;
        canvas.drawArc(rect, 0, sweepAngle, false, paint);
        return bitmap;
    }


    public static void deliverIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Below Android 8, or while this service is already running, a plain startService is
        // allowed. Otherwise the target intent is wrapped in a foreground start of this service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || SystemFunctions.isServiceRunning(context, ToolkitService.class.getName())) {
            safeStartService(context, intent);
        } else {
            Intent deliveryIntent = new Intent(context, ToolkitService.class);
            deliveryIntent.putExtra(EXTRA_COMMAND, COMMAND_DELIVER);
            deliveryIntent.putExtra(EXTRA_TARGET_INTENT, intent);
            try {
                // A foreground start requires the service to call startForeground soon after;
                // onCreate and onStartCommand both do so.
                ContextCompat.startForegroundService(context, deliveryIntent);
            } catch (Exception e) {
                Log.e("error:", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Each shortcut builder uses its own request code, 100000 to 100004, so the PendingIntents
     * stay distinct and FLAG_UPDATE_CURRENT refreshes only that shortcut's extras. The battery
     * link also carries the running app count as total.
     */
    public static PendingIntent batteryPendingIntent(Context context, int appCount) {
        Intent intent = new Intent(context, NotifySplashActivity.class);
        intent.putExtra("from", "noticebar");
        intent.setData(Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_battery_saver))
                .addQuery("total", String.valueOf(appCount))
                .addQuery("from", "noticebar")
                .addQuery("_id", String.valueOf(3))
                .addQuery("function", "BATTERY")
                .addQuery("to_result_type", "outapp")
                .toUri());
        return PendingIntent.getActivity(context, 100003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent boostPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        Uri deepLink = Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_phone_boost))
                .addQuery("from", "noticebar")
                .addQuery("_id", String.valueOf(1))
                .addQuery("function", "BOOST")
                .addQuery("to_result_type", "outapp")
                .toUri();

        intent.setData(deepLink);
        return PendingIntent.getActivity(context, 100000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent cleanPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        // Unlike the other shortcuts, this link carries no _id query.
        Uri deepLink = Router.link("/clean")
                .addQuery("title", context.getString(R.string.app_card_junk_clean))
                .addQuery("from", "noticebar")
                .addQuery("to_result_type", "outapp")
                .addQuery("function", "CLEAN")
                .toUri();

        intent.setData(deepLink);
        return PendingIntent.getActivity(context, 100002, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent cpuPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        Uri deepLink = Router.link("/toolkit_master")
                .addQuery("title", context.getString(R.string.app_card_cpu_cooler))
                .addQuery("from", "noticebar")
                .addQuery("_id", String.valueOf(4))
                .addQuery("function", "CPUCOOL")
                .addQuery("to_result_type", "outapp")
                .toUri();

        intent.setData(deepLink);
        return PendingIntent.getActivity(context, 100001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent securityPendingIntent(Context context) {
        Intent intent = new Intent(context, NotifySplashActivity.class);

        Uri deepLink = Router.link("/security")
                .addQuery("title", context.getString(R.string.app_card_security))
                .addQuery("from", "noticebar")
                .addQuery("function", "SECURITY")
                .addQuery("_id", String.valueOf(2))
                .addQuery("to_result_type", "outapp")
                .toUri();

        intent.setData(deepLink);
        return PendingIntent.getActivity(context, 100004, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void createChannel() {
        // The manager is fetched on every API level, because onEvent needs it to post updates. The
        // channel itself exists only on Android 8 and later.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sound is set to null and vibration is off, so updates to the ongoing notification
            // are silent.
            NotificationChannel mChannel = new NotificationChannel(SERVER_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("");
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            mChannel.setDescription(CHANNEL_DESCRIPTION);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * Builds the whole notification again on each call. A negative memory asks the model for
     * current usage; the CPU text comes from ToolKitManager, cut to a whole number.
     */
    private Notification buildNotification(int memory, float cpuTemperature) {
        String lang = "";
        if (getResources().getConfiguration() != null && getResources().getConfiguration().locale != null) {
            lang = getResources().getConfiguration().locale.getLanguage();
        }
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_server);
        if (memory < 0) {
            memory = model.getMemoryUsage(false);
        }

        // The security action is made visible explicitly on every build.
        remoteView.setViewVisibility(R.id.securityAction, View.VISIBLE);

        remoteView.setBitmap(R.id.boostIcon, "setImageBitmap", createProgressIcon(memory));
        remoteView.setTextViewText(R.id.rowPercent, String.valueOf(memory));

        remoteView.setOnClickPendingIntent(R.id.boostAction, boostPendingIntent(this));

        remoteView.setTextViewText(R.id.cpuIcon, String.valueOf((int) ToolKitManager.getInstance().getCpuTemperature()));
        remoteView.setTextViewText(R.id.tv_notify_boost, getResources().getString(R.string.app_notify_boost));
        remoteView.setTextViewText(R.id.tv_notify_clean, getResources().getString(R.string.app_notify_clean));
        remoteView.setTextViewText(R.id.tv_notify_battery, getResources().getString(R.string.app_notify_battery));
        remoteView.setTextViewText(R.id.tv_notify_security, getResources().getString(R.string.app_notify_security));
        remoteView.setTextViewText(R.id.tv_notify_cpu, getResources().getString(R.string.app_notify_cpu));

        remoteView.setOnClickPendingIntent(R.id.cpuAction, cpuPendingIntent(this));
        remoteView.setOnClickPendingIntent(R.id.cleanAction, cleanPendingIntent(this));
        remoteView.setOnClickPendingIntent(R.id.batteryAction, batteryPendingIntent(this, model.getRunningAppCount(false)));
        remoteView.setOnClickPendingIntent(R.id.securityAction, securityPendingIntent(this));

        // The five labels share one size: 12 dp by default, 8 dp for Arabic and 6 dp for Thai.
        float defaultSize = 12f;
        if (TextUtils.equals(lang, "ar")) {
            defaultSize = 8f;
        } else if (TextUtils.equals(lang, "th")) {
            defaultSize = 6f;
        }
        remoteView.setTextViewTextSize(R.id.tv_notify_cpu, TypedValue.COMPLEX_UNIT_DIP, defaultSize);
        remoteView.setTextViewTextSize(R.id.tv_notify_boost, TypedValue.COMPLEX_UNIT_DIP, defaultSize);
        remoteView.setTextViewTextSize(R.id.tv_notify_clean, TypedValue.COMPLEX_UNIT_DIP, defaultSize);
        remoteView.setTextViewTextSize(R.id.tv_notify_security, TypedValue.COMPLEX_UNIT_DIP, defaultSize);
        remoteView.setTextViewTextSize(R.id.tv_notify_battery, TypedValue.COMPLEX_UNIT_DIP, defaultSize);

        // Ongoing, so the user cannot swipe it away; sound and vibration are null, matching the
        // silent channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, SERVER_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setCustomContentView(remoteView)
                .setOngoing(true)
                .setSound(null).setVibrate(null).setPriority(Notification.PRIORITY_DEFAULT);

        return builder.build();
    }


    /**
     * Any Throwable from the start, such as a refused background start, is dropped, so callers
     * never see a failure.
     */
    public static void start(Context mContext) {
        Intent serviceIntent = new Intent(mContext, ToolkitService.class);
        try {
            mContext.startService(serviceIntent);
        } catch (Throwable e) {
        }
    }


    /**
     * A failed start is only logged, and the caller carries on.
     */
    public static void safeStartService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e("error:", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Type 4 rebuilds with the memory reading taken from the model. Type 1 uses the event data,
     * cast to an int.
     */
    @Override
    public void onEvent(CardEvent cardEvent) {
        Notification notification;
        switch (cardEvent.type) {
            case 4:
                notification = buildNotification(-1, -127 + 1);
                notificationManager.notify(NOTIFICATION_ID, notification);
                break;
            case 1:
                // 事件携带最新的内存占用百分比
                notification = buildNotification((int) cardEvent.data, -127 + 1);
                notificationManager.notify(NOTIFICATION_ID, notification);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and notificationManager are set up before registering on the bus, so an
        // event that arrives right away can already notify.
        createChannel();
        EventBus.getDefault().register(this);
        Notification notification = buildNotification(-1, -127 + 1);
        // On Android 8 and later the service also starts itself as a foreground service with
        // FOREGROUND_EXTRA, and onStartCommand then calls startForeground again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent foregroundIntent = new Intent(this, ToolkitService.class);
            foregroundIntent.putExtra(FOREGROUND_EXTRA, true);
            startForegroundService(foregroundIntent);
        }
        // Called right away in onCreate, which meets the foreground-start deadline for whichever
        // start created the service.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // A null intent happens when the system restarts the service after stopping it; in that
        // case, as with FOREGROUND_EXTRA, the service simply enters the foreground again.
        if (intent == null || intent.getBooleanExtra(FOREGROUND_EXTRA, false)) {
            startForeground(NOTIFICATION_ID, buildNotification(-1, -127 + 1));
        } else {
            String command = intent.getStringExtra(EXTRA_COMMAND);
            if (TextUtils.isEmpty(command)) {
                return result;
            }
            // COMMAND_DELIVER is the only command handled; other commands are ignored, and the
            // default start result is returned.
            if (command.equals(COMMAND_DELIVER)) {
                Intent targetIntent = intent.getParcelableExtra(EXTRA_TARGET_INTENT);
                if (targetIntent != null) {
                    safeStartService(this, targetIntent);
                }
            }
        }
        return result;
    }
}
