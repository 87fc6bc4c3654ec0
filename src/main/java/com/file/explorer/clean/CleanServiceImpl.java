/*
 * Implements CleanService by holding the application context and supplying a SystemCacheService
 * chosen by API level. That service is created on first request and then reused. clearCache only
 * starts the clean SDK's API-key check and ignores its result, and attach and detach fall back to
 * the interface defaults.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.os.Build;

import com.cloud.cleanjunksdk.task.CheckSdkCallback;
import com.cloud.cleanjunksdk.task.Clean;
import com.cloud.cleanjunksdk.task.CleanSDK;
import com.file.explorer.foundation.service.CleanService;
import com.file.explorer.foundation.service.SystemCacheService;

import lib.common.app.service.key.ServiceKeys;

public final class CleanServiceImpl implements CleanService {

    public Context appContext;
    public SystemCacheService systemCacheService;

    public CleanServiceImpl(Context context) {
        // Keeps only the application context, so the service does not hold on to the Activity or
        // other Context it was built with.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onAttached() {
        CleanService.super.onAttached();
    }

    @Override
    public void onDetached() {
        CleanService.super.onDetached();
    }

    @Override
    public Class<?> getKeyClass() {
        return ServiceKeys.keyClassOf(this);
    }

    @Override
    public void clearCache() {
        // Results of the SDK call are ignored.
        CleanSDK.checkApiKey(this.appContext, new CheckSdkCallback() {
            @Override
            public void onSuccess(Clean clean) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public static SystemCacheService createSystemCacheService() {
        // API 26 and above gets AboveOCacheService, and anything older gets the reflection-based
        // LowSystemCacheService.
        return Build.VERSION.SDK_INT >= 26?new AboveOCacheService():new LowSystemCacheService();
    }

    @Override
    public final SystemCacheService getSystemCacheService() {
        // Built on the first call and cached in the field for every later call.
        if (this.systemCacheService == null) {
            this.systemCacheService = createSystemCacheService();
        }

        return this.systemCacheService;
    }
}
