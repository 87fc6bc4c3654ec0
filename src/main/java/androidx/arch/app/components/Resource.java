package androidx.arch.app.components;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

/**
 * 简单的资源管理的类
 */
public final class Resource {

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static boolean getBoolean(@BoolRes int resId) {
        return getResource().getBoolean(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return getResource().getColor(resId);
    }

    public static ColorStateList getColorStateList(@ColorRes int resId) {
        return getResource().getColorStateList(resId);
    }

    /**
     * Throws NullPointerException when no Application is set yet, so every helper here fails the
     * same way if called before startup.
     */
    public static Context getContext() {
        Application appContext = AppContextLike.<Application>getAppContext();
        // 应用程序对象还没有加载
        if (appContext == null) {
            throw new NullPointerException();
        }
        return appContext;
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getResource().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        // Uses the theme-less Resources lookup, so drawables are not themed by any Activity.
        return getResource().getDrawable(resId);
    }

    public static int getInt(@IntegerRes int resId) {
        return getResource().getInteger(resId);
    }

    public static int[] getIntArray(@ArrayRes int resId) {
        return getResource().getIntArray(resId);
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    /**
     * quantity chooses the plural form, and formatArgs fill in the chosen string.
     */
    public static String getQua(@PluralsRes int id, int quantity, Object... formatArgs) {
        return getResource().getQuantityString(id, quantity, formatArgs);
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 获取共享的选项
     *
     * @param filename 文件名
     * @return SharedPreferences
     */
    public static SharedPreferences getSharePreference(String filename) {
        // MODE_PRIVATE: the file can only be read by this app.
        return getContext().getSharedPreferences(filename,Context.MODE_PRIVATE);
    }

    public static String getString(@StringRes int resId) {
        return getResource().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getResource().getString(resId, formatArgs);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return getResource().getStringArray(resId);
    }

    @SuppressWarnings("unchecked")
    public static <Service> Service getSystemService(String name) {
        // Unchecked cast: asking for the wrong type fails with ClassCastException at the caller,
        // and an unknown name gives null.
        return (Service) getContext().getSystemService(name);
    }

    public static CharSequence[] getTextArray(@ArrayRes int resId) {
        return getResource().getTextArray(resId);
    }

    public static Resources.Theme getTheme() {
        return getContext().getTheme();
    }

}
