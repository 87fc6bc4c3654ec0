/*
 * Polls every 200 ms, by re-sending its own message, for usage-access or storage permission until
 * SystemUtils reports it granted. On success it posts PermissionActivityBackEvent, drops any
 * queued checks of that kind, and 200 ms later starts the service with action "4" for usage or "5"
 * for storage. Polling begins only when a caller sends one of the two message codes, and has no
 * retry limit.
 */
package com.file.explorer.manager.space.clean.realfunction;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.file.explorer.event.bus.EventBus;
import com.file.explorer.manager.space.clean.realfunction.event.PermissionActivityBackEvent;
import com.file.explorer.manager.space.clean.realfunction.utils.SystemUtils;

public class PermissionCheckHandler extends Handler {

    public static final int MSG_CHECK_STORAGE = 1001;
    public static final int MSG_CHECK_USAGE = 1002;

    public Context context;

    public PermissionCheckHandler(Context context) {
        this.context = context;
    }

    // Polls every 200 ms until the permission is granted, then notifies the service.
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == MSG_CHECK_USAGE) {
            final Intent service = new Intent(context, CleanAccessbilityService.class);
            service.setAction("4");
            if (SystemUtils.hasUsagePermission(context)) {
                EventBus.getDefault().post(new PermissionActivityBackEvent());
                // Clearing queued duplicates stops a second pending check from posting the event
                // and starting the service again.
                removeMessages(PermissionCheckHandler.MSG_CHECK_USAGE);
                postDelayed(() -> context.startService(service), 200);
            } else {
                // Re-queues itself with no cap, so polling lasts until the permission is granted
                // or the messages are removed.
                sendEmptyMessageDelayed(PermissionCheckHandler.MSG_CHECK_USAGE, 200);
            }
        } else if (msg.what == MSG_CHECK_STORAGE) {
            final Intent service = new Intent(context, CleanAccessbilityService.class);
            service.setAction("5");
            if (SystemUtils.hasStoragePermission(context)) {
                EventBus.getDefault().post(new PermissionActivityBackEvent());
                removeMessages(PermissionCheckHandler.MSG_CHECK_STORAGE);
                postDelayed(() -> context.startService(service), 200);
            } else {
                sendEmptyMessageDelayed(PermissionCheckHandler.MSG_CHECK_STORAGE, 200);
            }
        }
    }
}
