/*
 * Stand-in for com.renrafen.lib.app.Callback of the maker's base library (not served; obfuscated
 * names): a(package, info) an app was installed, b(package, info) one was uninstalled (info is
 * null then), c(package, info) one was updated.
 */
package com.renrafen.lib.app;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {

    void a(@NonNull String packageName, @Nullable PackageInfo packageInfo);

    void b(@NonNull String packageName, @Nullable PackageInfo packageInfo);

    void c(@NonNull String packageName, @Nullable PackageInfo packageInfo);
}
