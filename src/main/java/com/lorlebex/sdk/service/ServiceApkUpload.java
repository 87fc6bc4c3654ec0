/*
 * Runs as a foreground IntentService that, for each start intent, uploads the app records the
 * database returns from getUploadedAppInfos through a CloudScanClient built in onCreate. Uploads
 * happen only while the device is on Wi-Fi and charging. Otherwise the intent is dropped with a
 * warning.
 */
package com.lorlebex.sdk.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorlebex.sdk.Utility;
import com.lorlebex.sdk.cloudscan.CloudScanClient;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.DataUtils;
import com.lorlebex.sdk.database.DBManager;

import java.util.List;

public class ServiceApkUpload extends IntentService {
    /**
     * Built once in onCreate and reused by every intent handled on the worker thread.
     */
    public CloudScanClient client;

    public ServiceApkUpload() {
        super("ServiceApkUpload");
    }

    @Override // android.app.IntentService, android.app.Service
    public void onCreate() {
        String str;
        super.onCreate();
        // Notification channels exist only from API 26. Below that, the builder gets an empty
        // channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            str = "my_service";
            NotificationChannel notificationChannel = new NotificationChannel("my_service", "My Background Service", 0);
            ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
        } else {
            str = "";
        }
        // Becomes a foreground service with a minimum-priority notification (priority -2 is
        // PRIORITY_MIN, and channel importance 0 is IMPORTANCE_NONE).
        startForeground(101, new NotificationCompat.Builder(this, str).setPriority(-2).setCategory("service").build());
        // Client settings come from stored values, defaulting to a 3000 ms connection timeout, a
        // 5000 ms socket timeout and real-time scanning off.
        this.client = new CloudScanClient.Builder(this).setRegion(DataUtils.getRegion(this, 0)).setConnectionTimeout(DataUtils.getInt(this, "client_connection_timeout", 3000)).setSocketTimeout(DataUtils.getInt(this, "client_socket_timeout", 5000)).setRealTimeScanEnabled(DataUtils.getBoolean(this, "client_real_time_scan_enabled", false)).build();
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        // Any database or network failure is printed and swallowed, so one failed run does not
        // stop later intents.
        try {
            if (!Utility.isWifiConnectedAndCharging(this)) {
                Log.w("TL", "Upload cancel due to WIFI is disconnected or not charging.");
                return;
            }
            List<AppInfo> appInfos = DBManager.getInstance(this).getDataSource().getUploadedAppInfos();
            new StringBuilder("Upload list size: ").append(appInfos.size());
            if (appInfos == null || appInfos.size() <= 0) {
                return;
            }
            this.client.uploadMissing(appInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
