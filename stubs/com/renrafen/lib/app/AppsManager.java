/*
 * Stand-in for com.renrafen.lib.app.AppsManager of the maker's base library (not served;
 * obfuscated names): b() the instance, i(callback, filter) reports the apps installed,
 * uninstalled and updated (the package broadcasts, received on the context GlobalConfig holds)
 * whose package the filter accepts.
 */
package com.renrafen.lib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renrafen.lib.config.GlobalConfig;

public class AppsManager {

    public interface PackageFilter {
        boolean a(String packageName, PackageInfo packageInfo);
    }

    private static final AppsManager sInstance = new AppsManager();

    public static AppsManager b() {
        return sInstance;
    }

    public void i(Callback callback, PackageFilter filter) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                String packageName = data == null ? null : data.getSchemeSpecificPart();
                if (packageName == null) {
                    return;
                }
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                PackageInfo info = null;
                try {
                    info = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (!filter.a(packageName, info)) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                    callback.c(packageName, info);
                } else if (!replacing && Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    callback.a(packageName, info);
                } else if (!replacing && Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    callback.b(packageName, null);
                }
            }
        }, intentFilter);
    }
}
