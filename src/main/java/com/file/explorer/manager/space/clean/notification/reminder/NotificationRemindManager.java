package com.file.explorer.manager.space.clean.notification.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;
import androidx.core.app.NotificationCompat;

import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.home.ToolKitManager;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;

/**
 * Posts the reminders: 1 boost, 2 clean, 3 cpu, 4 battery and 7 security open their tool (through
 * NotifySplashActivity and the tool's link), 5 the uninstall screen and 6 the charging screen.
 * Each type has its own notification id, so a newer reminder of a type replaces the older one.
 */
public final class NotificationRemindManager {

    public static final String CHANNEL_ID = "remind_channel";
    public static final int NOTIFICATION_ID_BASE = 100;

    public static final NotificationRemindManager INSTANCE = new NotificationRemindManager();

    public static NotificationRemindManager getInstance() {
        return INSTANCE;
    }

    private NotificationRemindManager() {
    }

    public void showNotification(Context context, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_remind_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getTitle(context, type))
                .setContentText(getContent(context, type))
                .setContentIntent(createContentIntent(context, type))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID_BASE + type, builder.build());
    }

    private PendingIntent createContentIntent(Context context, int type) {
        Intent intent;
        if (type == 5) {
            intent = new Intent(context, NotifyUninstallActivity.class);
        } else if (type == 6) {
            intent = new Intent(context, ChargingImproverActivity.class);
        } else {
            intent = new Intent(context, NotifySplashActivity.class);
            intent.putExtra("from", StatisUtils.NOTICE);
            intent.setData(getLink(context, type));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, NOTIFICATION_ID_BASE + type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The link of the tool that a reminder offers (types 1, 2, 3, 4, 7).
     */
    public static Uri getLink(Context context, int type) {
        switch (type) {
            case 2:
                return Router.link("/clean")
                        .addQuery("from", StatisUtils.NOTICE)
                        .addQuery("to_result_type", "outapp")
                        .addQuery("function", "CLEAN")
                        .toUri();
            case 3:
                return toolkitLink(context, R.string.app_card_cpu_cooler, 4, "CPUCOOL");
            case 4:
                return toolkitLink(context, R.string.app_card_battery_saver, 3, "BATTERY");
            case 7:
                return Router.link("/security")
                        .addQuery("from", StatisUtils.NOTICE)
                        .addQuery("to_result_type", "outapp")
                        .addQuery("_id", "2")
                        .addQuery("function", "SECURITY")
                        .toUri();
            case 1:
            default:
                return toolkitLink(context, R.string.app_card_phone_boost, 1, "BOOST");
        }
    }

    private static Uri toolkitLink(Context context, int title, int id, String function) {
        return Router.link("/toolkit_master")
                .addQuery("title", context.getString(title))
                .addQuery("from", StatisUtils.NOTICE)
                .addQuery("_id", String.valueOf(id))
                .addQuery("function", function)
                .addQuery("to_result_type", "outapp")
                .toUri();
    }

    public static String getTitle(Context context, int type) {
        switch (type) {
            case 2:
                return context.getString(R.string.notify_remind_clean_title);
            case 3:
                return context.getString(R.string.notify_remind_cpu_title,
                        ToolKitManager.getInstance().formatCpuTemperature());
            case 4:
                BatteryCompat battery = SliceComponent.getDefault().getSlice(BatteryCompat.class);
                return context.getString(R.string.notify_remind_battery_title,
                        battery == null ? 0 : battery.getBatteryLevel());
            case 5:
                return context.getString(R.string.notify_remind_uninstall_title);
            case 6:
                return context.getString(R.string.notify_remind_charging_title);
            case 7:
                return context.getString(R.string.notify_remind_security_title);
            case 1:
            default:
                return context.getString(R.string.notify_remind_boost_title,
                        ToolKitManager.getInstance().getMemoryUsagePercent(context));
        }
    }

    public static String getContent(Context context, int type) {
        switch (type) {
            case 2:
                return context.getString(R.string.notify_remind_clean_content);
            case 3:
                return context.getString(R.string.notify_remind_cpu_content);
            case 4:
                return context.getString(R.string.notify_remind_battery_content);
            case 5:
                return context.getString(R.string.notify_remind_uninstall_content);
            case 6:
                return context.getString(R.string.notify_remind_charging_content);
            case 7:
                return context.getString(R.string.notify_remind_security_content);
            case 1:
            default:
                return context.getString(R.string.notify_remind_boost_content);
        }
    }
}
