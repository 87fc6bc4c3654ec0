/*
 * Glide plumbing that turns an ApkInfo model into its app icon Drawable. build creates an
 * ApkModelLoader, which takes the application's PackageManager once; buildLoadData keys each
 * request by the apk path and hands an ApkFetcher the model. The fetcher reads the icon of an
 * installed package through the package manager, or parses an apk file on disk, and reports the
 * result or the failure to Glide's callback. The static bitmapToStream helper is independent of
 * this path.
 */
package com.file.explorer.foundation.initialized;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.log.track.LogTracker;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.file.explorer.foundation.bean.ApkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Objects;

public class ApkLoaderFactory implements ModelLoaderFactory<ApkInfo, Drawable> {

    /**
     * Encodes the bitmap as PNG into memory and returns a stream over those bytes; PNG is
     * lossless, so the quality value 100 has no effect, and the image is held in memory both
     * encoded and as a copied array.
     */
    public static InputStream bitmapToStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return new ByteArrayInputStream(byteArray);
    }
    /**
     * One fetcher per load request, bound to a single ApkInfo and the loader's package manager.
     */
    public static class ApkFetcher implements DataFetcher<Drawable> {
        public final PackageManager packageManager;
        public final ApkInfo apkInfo;

        private ApkFetcher(PackageManager packageManager, ApkInfo apkInfo) {
            this.packageManager = packageManager;
            this.apkInfo = apkInfo;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Drawable> callback) {
            // For installed entries the path is passed to getApplicationInfo, which takes a
            // package name, so an installed ApkInfo must carry its package name in its path.
            String apkPath = apkInfo.getPath();
            LogTracker.d("start load apk: " + apkPath);
            // Installed package: resolve through the package manager; otherwise parse the apk file.
            if (apkInfo.installed) {
                try {
                    Drawable icon = packageManager.getApplicationInfo(apkPath, 0).loadIcon(packageManager);
                    callback.onDataReady(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    callback.onLoadFailed(e);
                }
            } else {
                try {
                    // Parses the archive on disk; this returns null when the file cannot be
                    // parsed, which the null check below turns into a failure.
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                    ApplicationInfo application = Objects.requireNonNull(packageArchiveInfo, "get apk info failed").applicationInfo;
                    application = Objects.requireNonNull(application, "packageArchiveInfo's application is null");
                    // An ApplicationInfo taken from an archive does not point at the apk file, so
                    // loadIcon would not read the apk's own resources; setting both source paths
                    // makes it load the icon from this file.
                    application.sourceDir = apkPath;
                    application.publicSourceDir = apkPath;
                    Drawable drawable = application.loadIcon(packageManager);
                    Objects.requireNonNull(drawable,"drawable is null");
                    callback.onDataReady(drawable);
                } catch (Throwable e) {
                    callback.onLoadFailed(new Exception(""));
                }
            }
        }

        /**
         * Nothing to release: no stream or file handle is kept open after loadData returns.
         */
        @Override
        public void cleanup() {

        }

        /**
         * No-op; loadData finishes its work within the call, so a started load always runs to
         * completion.
         */
        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Tells Glide the icon was produced on the device rather than fetched from a remote
            // source.
            return DataSource.LOCAL;
        }
    }

    public static class ApkModelLoader implements ModelLoader<ApkInfo, Drawable> {
        public final PackageManager packageManager;

        /**
         * The PackageManager comes from the application context, so the loader does not keep an
         * activity alive.
         */
        private ApkModelLoader() {
            packageManager = AppContextLike.getAppContext().getPackageManager();
        }

        @Nullable
        @Override
        public LoadData<Drawable> buildLoadData(@NonNull ApkInfo apkInfo, int width, int height, @NonNull Options options) {
            // The cache key is the path alone, so two ApkInfo objects with the same path share one
            // cached icon, and the requested size and options do not change the key.
            return new LoadData<>(new ObjectKey(apkInfo.getPath()), new ApkFetcher(packageManager, apkInfo));
        }

        @Override
        public boolean handles(@NonNull ApkInfo apkInfo) {
            // Accepts every ApkInfo; there is no case in which this loader declines a model.
            return true;
        }
    }

    @Override
    public void teardown() {
    }

    @NonNull
    @Override
    public ModelLoader<ApkInfo, Drawable> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // Glide gets a new loader, with its own PackageManager lookup, on each call.
        return new ApkModelLoader();
    }
}
