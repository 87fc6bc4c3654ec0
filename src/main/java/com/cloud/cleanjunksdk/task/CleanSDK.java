/*
 * Entry point: checkApiKey runs the API key check on a new background thread. A listener, whose
 * calls arrive on the main thread, then gives the caller either a CleanTask built on the
 * application context or an error message.
 */
package com.cloud.cleanjunksdk.task;

import android.content.Context;

import com.cloud.cleanjunksdk.a.ScanListener;
import com.cloud.cleanjunksdk.tools.ApiKeyChecker;
import com.cloud.cleanjunksdk.tools.ApiKeyRunnable;

public class CleanSDK {

    /**
     * check api key validity
     * @param context : client context
     * @param checkSdkCallback: SDK validity check callback
     */
    public static void checkApiKey(Context context, final CheckSdkCallback checkSdkCallback) {

        ApiKeyChecker apiKeyChecker = new ApiKeyChecker(context);
        // onPathFound carries the failure text sent by ApiKeyChecker, such as "Api key is invalid"
        // or "http forbidden", and forwards it as the error.
        apiKeyChecker.listener = new ScanListener() {
            @Override
            public void onPathFound(String obj) {
                checkSdkCallback.onError(obj);
            }

            @Override
            public void onScanFinished() {
                if (context != null) {
                    // The application context is passed so that CleanTask's static appContext
                    // field holds a context that lives as long as the process, not the caller's.
                    Clean clean = new CleanTask(context.getApplicationContext());

                    checkSdkCallback.onSuccess(clean);
                }
            }
        };
        // The SharedPreferences read and any network call run on this new thread; the result
        // returns through the checker's main-looper Handler.
        ApiKeyRunnable apiKeyRunnable = new ApiKeyRunnable(apiKeyChecker);
        Thread apiKeyVerifyThread = new Thread(apiKeyRunnable);
        apiKeyVerifyThread.start();
    }
}
