/*
 * Glide's application module, found through the @GlideModule annotation, that registers
 * ApkLoaderFactory so requests whose model is an ApkInfo resolve to a Drawable icon.
 */
package com.file.explorer.foundation.initialized;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.file.explorer.foundation.bean.ApkInfo;

@GlideModule
public class CommonGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places this loader after any loaders already registered for ApkInfo to Drawable.
        registry.append(ApkInfo.class, Drawable.class, new ApkLoaderFactory());
    }
}
