package androidx.arch.utils.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Installed applications.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Null when the package is not installed.
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The package's label; null when the package is not installed.
     */
    @Nullable
    public static String getAppName(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info == null ? null : String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * Asks the system to uninstall the package (the user confirms).
     */
    public static void uninstallApk(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
