/*
 * Opens GuideDialogActivity as a new task one second after show() is called, unless the permission
 * that matches the request code is already granted. Code 1001 checks usage-stats access and 1002
 * checks overlay permission; with any other code the guide always opens.
 */
package com.file.explorer.manager.space.clean.realfunction.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.file.explorer.manager.space.clean.realfunction.utils.SystemUtils;

/**
 * 权限引导入口
 */
public class GuideView {

    public Activity activity;
    public int requestCode;


    public GuideView(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    private void startGuideActivity(Activity activity) {
        if ((requestCode == 1001 && SystemUtils.hasUsageStatsPermission(activity))
                || (requestCode == 1002 && SystemUtils.hasOverlayPermission(activity))) {
            return;
        } else {
            Intent intent = new Intent(this.activity, GuideDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        }
    }

    /**
     * 显示guide activity
     */
    public void show() {
        // Start the event for about 1s later.
        Handler handler = new Handler();
        // A no-argument Handler uses the calling thread's looper, so show() must be called from a
        // thread that has one, such as the main thread.
        handler.postDelayed(() -> startGuideActivity(activity), 1000);
    }
}
