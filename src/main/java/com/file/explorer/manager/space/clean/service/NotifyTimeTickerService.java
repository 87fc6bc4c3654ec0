/*
 * Handles each queued intent on a worker thread by picking the first due feature in the fixed
 * order CPU, battery, boost, clean, security. It shows one reminder of the matching type (3, 4, 1,
 * 2 or 7) and logs a popup_show event naming its source. Above API level 28 the reminder is a
 * notification; at 28 and below it opens NotifyToolkitActivity directly.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.home.ToolKitManager;
import com.file.explorer.manager.space.clean.notification.NotifyToolkitActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;

public class NotifyTimeTickerService extends IntentService {

    public NotifyTimeTickerService() {
        super("NotifyTimeTickerService");
    }

    private void showNotification(Context context, int type){
        if (Build.VERSION.SDK_INT > 28){
            NotificationRemindManager.getInstance().showNotification(this, type);
        }else {
            NotifyToolkitActivity.launch(this, type);
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // 按优先级选出第一个需要提醒的功能
        int type = -1;
        String from = null;
        if (ToolKitManager.getInstance().shouldNotifyCpu()) {
            type = 3;
            from = "cpu";
        } else if (ToolKitManager.getInstance().shouldNotifyBattery()) {
            type = 4;
            from = "saver";
        } else if (ToolKitManager.getInstance().shouldNotifyBoost()) {
            type = 1;
            from = "boost";
        } else if (ToolKitManager.getInstance().shouldNotifyClean()) {
            type = 2;
            from = "clean";
        } else if (ToolKitManager.getInstance().shouldNotifySecurity()) {
            type = 7;
            from = "security";
        }
        // When nothing is due, type stays -1 and nothing is shown or logged.
        if (type >= 0) {
            showNotification(this, type);
            if (!TextUtils.isEmpty(from)){
                StatisUtils.logEvent(this, "popup_show", "from", from);
            }
        }
    }
}
