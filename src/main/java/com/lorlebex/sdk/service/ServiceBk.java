/*
 * Bound, foreground service that reacts to package changes forwarded by PkgChangeReceiver, which
 * it creates and registers in onCreate and unregisters in onDestroy. handlePackageChangeAsync
 * queues each intent on a single-thread executor, where handlePackageChange branches on the
 * action. A newly added package is scanned through CloudScanClient, the results are stored and the
 * first is broadcast within the app. A removal flagged as replacing deletes the stored record. A
 * full removal is reported as uninstalled and then deleted. The pkgInfo and list fields are
 * scratch state reused by each call, which stays consistent because only one intent runs at a
 * time.
 */
package com.lorlebex.sdk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lorlebex.sdk.cloudscan.CloudScanClient;
import com.lorlebex.sdk.cloudscan.PkgUtils;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.DataUtils;
import com.lorlebex.sdk.data.PkgInfo;
import com.lorlebex.sdk.database.DBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceBk extends Service {
    public PkgChangeReceiver receiver;
    public CloudScanClient client;
    public PkgInfo pkgInfo;
    public Context context;
    /**
     * Returned from every bind. LocalBinder hands the caller this very instance, so the binding
     * only works within this process.
     */
    public final IBinder binder = new LocalBinder();
    public List<PkgInfo> pkgInfos = new ArrayList<>();
    public List<AppInfo> appInfos = new ArrayList<>();
    public List<PkgInfo> removedPkgInfos = new ArrayList<>();
    /**
     * A single thread keeps arrival order and ensures no two handlePackageChange calls use the
     * shared scratch fields at once.
     */
    private final ExecutorService pkgChangeExecutor = Executors.newSingleThreadExecutor();

    public class LocalBinder extends Binder {
        public ServiceBk getService() {
            return ServiceBk.this;
        }
    }

    /**
     * A null intent is ignored, and an action matching none of the three branches does nothing.
     * Each branch catches its own exceptions and only logs them, so failures never reach the
     * executor thread.
     */
    public void handlePackageChange(Intent intent) {
        this.pkgInfo = null;
        if (intent != null) {
            String action = intent.getAction();
            // Cleared on each call so scan receives only the one package just added.
            this.pkgInfos.clear();
            if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                try {
                    // The data URI has the form package:<name>, so the scheme-specific part is the
                    // package name.
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    PackageInfo packageInfo = PkgUtils.getPackageInfo(this.context, packageName);
                    if (packageInfo != null) {
                        // The APK path passed to the client comes from publicSourceDir of the
                        // installed application.
                        this.pkgInfo = this.client.buildPkgInfo(packageInfo.packageName, packageInfo.applicationInfo.publicSourceDir, false);
                        if (this.pkgInfo != null) {
                            this.pkgInfos.add(this.pkgInfo);
                            // The scan result replaces appInfos wholesale. Only its first entry is
                            // broadcast, since a single package was scanned.
                            this.appInfos = this.client.scan(this.pkgInfos, false);
                            if (this.appInfos != null && this.appInfos.size() > 0) {
                                DBManager.getInstance(this.context).getDataSource().updateScanResults(this.appInfos);
                                if (this.appInfos == null || this.appInfos.size() <= 0) {
                                    return;
                                }
                                AppInfo appInfo = this.appInfos.get(0);
                                Intent broadcast = new Intent("com.lorlebex.cloudscan.REAL_TIME_SCAN");
                                // setPackage limits delivery to this app's own receivers.
                                broadcast.setPackage(getPackageName());
                                broadcast.putExtra("RealScanResult", appInfo);
                                broadcast.putExtra("AppId", getPackageName());
                                sendBroadcast(broadcast);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e("TL", "Service Error");
                    return;
                }
            }
            // Only a removal carrying EXTRA_REPLACING true (an update in progress) enters here. A
            // plain PACKAGE_REMOVED without it matches no branch, and full uninstalls are handled
            // by the PACKAGE_FULLY_REMOVED branch.
            if (action.equals("android.intent.action.PACKAGE_REMOVED") && intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                try {
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    DBManager.getInstance(this.context).getDataSource().deleteByPackageName(packageName);
                    return;
                } catch (Exception e) {
                    Log.e("TL", "Service Error");
                    return;
                }
            }
            if (action.equals("android.intent.action.PACKAGE_FULLY_REMOVED")) {
                try {
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    // Read before deletion because the stored record is what gets reported.
                    PkgInfo removedPkgInfo = DBManager.getInstance(this.context).getDataSource().getPkgInfoByPackageName(packageName);
                    this.removedPkgInfos.clear();
                    this.removedPkgInfos.add(removedPkgInfo);
                    // Reporting comes before deletion. If it throws, the catch skips the delete
                    // and the record stays in the database.
                    this.client.reportUninstalled(this.removedPkgInfos);
                    DBManager.getInstance(this.context).getDataSource().deleteByPackageName(packageName);
                    return;
                } catch (Exception e) {
                    Log.e("TL", "Service Error");
                    return;
                }
            }
        }
    }

    /**
     * The work runs on a background thread, one intent at a time in arrival order, because it
     * involves network scanning, and callers reach this method from the main thread.
     */
    public void handlePackageChangeAsync(final Intent intent) {
        this.pkgChangeExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ServiceBk.this.handlePackageChange(intent);
            }
        });
    }

    @Override // android.app.Service
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public void onCreate() {
        String channelId;
        // handlePackageChange reads this field for the database and package lookups.
        this.context = this;
        if (Build.VERSION.SDK_INT >= 26) {
            channelId = "my_service";
            NotificationChannel notificationChannel = new NotificationChannel("my_service", "My Background Service", 0);
            ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
        } else {
            channelId = "";
        }
        startForeground(101, new NotificationCompat.Builder(this, channelId).setPriority(-2).setCategory("service").build());
        // Registered on the service's context so it lives only as long as this service. onDestroy
        // unregisters it.
        this.receiver = new PkgChangeReceiver();
        this.receiver.register(this);
        this.client = new CloudScanClient.Builder(this).setRegion(DataUtils.getRegion(this, 0)).setConnectionTimeout(DataUtils.getInt(this, "client_connection_timeout", 3000)).setSocketTimeout(DataUtils.getInt(this, "client_socket_timeout", 5000)).setRealTimeScanEnabled(DataUtils.getBoolean(this, "client_real_time_scan_enabled", false)).build();
        super.onCreate();
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        PkgChangeReceiver pkgChangeReceiver = this.receiver;
        // Guards against onDestroy running when onCreate never reached the receiver setup.
        if (pkgChangeReceiver != null) {
            pkgChangeReceiver.unregister(this);
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
