/*
 * Static helpers for common platform actions: resource URIs, short toasts, clipboard copy,
 * launching apps and URLs, and checks on activities, running services and the theme. Every toast
 * method ends in showToast(int) or showToastText, which use the application context from
 * AppContextLike, so they need no activity. The extra names for each toast only forward.
 */
package com.file.explorer.foundation.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.toast.ToastCompat;

import com.file.explorer.foundation.R;

import java.util.List;

public final class SystemFunctions {

    public static String getResourceUri(int resId) {
        Resources resources = Resource.getContext().getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resId) + '/' +
                resources.getResourceTypeName(resId) + '/' +
                resources.getResourceEntryName(resId);
    }

    public static void showToast(@StringRes int resId) {
        Application context = AppContextLike.getAppContext();
        ToastCompat.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(String text) {
        Application context = AppContextLike.getAppContext();
        ToastCompat.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The String and int overloads are chosen at compile time: showToast(R.string.x) reaches the
     * resource version, and showToast(someString) reaches the text one.
     */
    public static void showToast(String text) {
        showToastText(text);
    }

    public static void showTextToast(String text) {
        showToastText(text);
    }

    public static void showMessage(@StringRes int resId) {
        showToast(resId);
    }

    public static void showMessageRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showMessage(String text) {
        showToastText(text);
    }

    public static void showMessageText(String text) {
        showToastText(text);
    }

    /**
     * Labels the clip with the app name and shows the success toast only after the clip is set.
     * With no clipboard service, it returns before doing either.
     */
    public static void copyToClipboard(@NonNull String content) {
        Context context = Resource.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText(Resource.getString(R.string.app_name), content);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        ToastCompat.makeText(context, Resource.getString(R.string.foundation_copy_success), Toast.LENGTH_SHORT).show();
    }

    public static void launchApp(String packageName) {
        Application context = AppContextLike.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (null != intent) {
            // NEW_TASK is required because an Application context has no task of its own. A
            // package with no launch intent gets the app_not_found toast instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else showToast(R.string.app_not_found);
    }

    /**
     * @param uri "https://www.google.com"
     */
    public static void openUrl(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // The flag lets a non-activity context start the viewer. Only
            // ActivityNotFoundException is caught, so other failures reach the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the activity's content frame (android.R.id.content) is a FrameLayout inside a
     * ViewGroup, so that it can be wrapped in another layout.
     */
    public static boolean canWrapContent(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return content instanceof FrameLayout && content.getParent() instanceof ViewGroup;
    }

    /**
     * Checks whether a service with the given class name is running.
     *
     * @return true if the service is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos =
                activityManager == null ? null : activityManager.getRunningServices(30);
        if (runningServiceInfos != null) {
            for (int i = 0; i < runningServiceInfos.size(); i++) {
                if (runningServiceInfos.get(i).service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return: True if the current theme defines "windowActionBarOverlay".</p> <p>False if not.
     */
    public static boolean hasActionBarOverlay(Context context) {
        // Reads the app's own windowActionBarOverlay attribute from the current theme, with false
        // when it is unset. recycle returns the pooled TypedArray and must come after the read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
        boolean overlay = typedArray.getBoolean(0, false);
        typedArray.recycle();
        return overlay;
    }


}
