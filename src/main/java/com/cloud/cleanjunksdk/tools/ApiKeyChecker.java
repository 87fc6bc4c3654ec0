/*
 * Checks the host app's API key. verifyApiKey POSTs the package name, with the key from manifest
 * meta-data as a header, to a verify URL. It stores the HTTP response code in SharedPreferences
 * under a per-package name and returns whether that code is 200. Results reach the ScanListener
 * through a main-looper Handler: "SUCCESS", in any case, calls onScanFinished, and any other
 * string calls onPathFound. The static apiKeyName is set in the constructor, so a checker must be
 * built before getApiKeyName is used, and listener must be assigned before a message is handled.
 */
package com.cloud.cleanjunksdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cloud.cleanjunksdk.a.ScanListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiKeyChecker {
    public static String TAG = "ApiKeyChecker";
    /**
     * System property that points the check at another verify server; runs and tests on this
     * machine point it at a loopback stand-in.
     */
    public static final String VERIFY_URL_PROPERTY = "cleansdk.verify.url";
    /**
     * Static and rebuilt by each constructor; for package "com.example.app" it becomes
     * "api_key_is_valid_com.example.app".
     */
    public static String apiKeyName;
    public Context context;
    public ScanListener listener;

    /**
     * Bound to the main looper, so listener calls run on the UI thread whatever thread sends the
     * message; only what == 0 is acted on, and obj is cast to String.
     */
    public Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        String result = (String) msg.obj;
                        if (result.equalsIgnoreCase("SUCCESS")) {
                            listener.onScanFinished();
                        } else {
                            listener.onPathFound(result);
                        }
                    }
                }
            };

    public ApiKeyChecker(Context context) {
        this.context = context;
        apiKeyName = "api_key_is_valid_" + context.getPackageName();
    }

    /**
     * Takes any Object, but the handler casts it to String, so callers pass text.
     */
    public static void sendResult(ApiKeyChecker checker, Object result) {
        checker.dispatchMessage(result);
    }

    public static void sendValidity(ApiKeyChecker checker, boolean isValid) {
        // The failure text becomes the listener's onPathFound argument.
        checker.dispatchMessage(isValid ? "SUCCESS" : "Api key is invalid");
    }

    /**
     * what is set to 0 because that is the only code the handler acts on.
     */
    private void dispatchMessage(Object result) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * A null context, or no active network, gives false; getActiveNetworkInfo needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo networkInfo =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String getApiKeyName() {
        return apiKeyName;
    }

    /**
     * I/O and JSON errors propagate to the caller; the target URL is the system property if set,
     * otherwise the built-in default.
     */
    public static boolean verifyApiKey(Context context) throws IOException, JSONException {
        URL url = new URL(System.getProperty(VERIFY_URL_PROPERTY, "https://sla-intl.vendor.example/verify"));
        HttpURLConnection urlConnection =
                (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        String apiKey = loadApiKey(context);

        urlConnection.setRequestMethod("POST");
        // Android's connection writes a POST body without it; the JVM's refuses to.
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");

        urlConnection.setRequestProperty("X-TL-APIKEY", loadApiKey(context));

        JSONObject body = new JSONObject();
        // The body is a single JSON object, {"host_pkg_name": <package name>}.
        body.put("host_pkg_name", context.getPackageName());

        BufferedWriter writer =
                new BufferedWriter(
                        new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
        writer.write(body.toString());
        writer.close();
        // getResponseCode completes the request; any status other than 200, including other 2xx
        // codes, counts as invalid.
        int responseCode = urlConnection.getResponseCode();

        boolean isValid = responseCode == HttpURLConnection.HTTP_OK;
        SharedPreferences.Editor editor =
                context.getSharedPreferences("lorlebex_clean_cache_sdk_shared_pref", Context.MODE_PRIVATE)
                        .edit();
        // The raw code is stored, not a boolean, so ApiKeyRunnable can tell a cached 200 pass from
        // a cached 403 when offline; commit writes synchronously, which suits this background
        // thread.
        editor.putInt(getApiKeyName(), responseCode);
        editor.commit();

        return isValid;
    }

    /**
     * Reads the key string from the app's manifest meta-data; Bundle.getString gives null if the
     * entry is absent.
     */
    public static String loadApiKey(Context context) {
        try {
            ApplicationInfo info =
                    context.getPackageManager()
                            .getApplicationInfo(
                                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("com.lorlebex.cleansdk.ApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return "";
    }
}
