package com.file.explorer.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.file.explorer.R;

/**
 * The notification channels of the explorer module: one for file transfers (sending to and
 * receiving from devices) and one for the FTP server while it runs.
 */
public final class NotificationUtils {
    public static final String TRANSFER_CHANNEL_ID = "explorer_transfer";
    public static final String SERVER_CHANNEL_ID = "explorer_server";

    private NotificationUtils() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void createNotificationChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel transfer = new NotificationChannel(TRANSFER_CHANNEL_ID,
                context.getString(R.string.explorer_channel_transfer), NotificationManager.IMPORTANCE_LOW);
        NotificationChannel server = new NotificationChannel(SERVER_CHANNEL_ID,
                context.getString(R.string.explorer_channel_server), NotificationManager.IMPORTANCE_LOW);
        transfer.setSound(null, null);
        server.setSound(null, null);
        manager.createNotificationChannel(transfer);
        manager.createNotificationChannel(server);
    }
}
