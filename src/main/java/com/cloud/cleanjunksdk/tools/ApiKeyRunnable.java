/*
 * Runs the key check off the main thread using the response code cached by verifyApiKey, where 404
 * means none is stored. A cached 200 passes at once with no network use. Otherwise the key is
 * verified online when a network is available. When offline, a cached 403 reports "http forbidden"
 * and any other code reports the key as valid.
 */
package com.cloud.cleanjunksdk.tools;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;

public final class ApiKeyRunnable implements Runnable {

    private final ApiKeyChecker checker;

    public ApiKeyRunnable(ApiKeyChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        // check local
        Context context = checker.context;
        int statusCode =
                context.getSharedPreferences("lorlebex_clean_cache_sdk_shared_pref", Context.MODE_PRIVATE)
                        .getInt(ApiKeyChecker.getApiKeyName(), 404);
        // Only an exact 200 skips the online check; every other cached code, including 404, falls
        // through.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            ApiKeyChecker.sendValidity(checker, true);
            return;
        }

        // check online if it's not 200
        if (ApiKeyChecker.isNetworkAvailable(checker.context)) {
            try {
                ApiKeyChecker.sendValidity(checker, ApiKeyChecker.verifyApiKey(checker.context));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            ApiKeyChecker.sendResult(checker, "http forbidden");
        } else {
            // remote verify fails and no network, we just allow scanner to function
            ApiKeyChecker.sendValidity(checker, true);
        }
    }
}
