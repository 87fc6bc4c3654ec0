/*
 * Sends one URL to a remote web-filtering service and wraps the answer in a UrlScanResult. A
 * client is built through the nested Builder, which carries the API key, an optional Context and
 * two timeouts into the client's fields. scanUrl puts these into a parameter map and hands it to
 * NetworkUtils as a POST body: the key, the URL as a one-element JSON array, and device model, OS
 * release, security patch, locale and package name. Any exception becomes an error code on the
 * result. Each call overwrites scannedUrl, so an instance shared between threads shares that
 * field.
 */
package com.lorlebex.sdk.cloudscan;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorlebex.sdk.urlscan.UrlInfo;
import com.lorlebex.sdk.urlscan.UrlScanResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class URLScanClient {

    public static String sdkVersion = "2.0.2";
    public String apiKey;
    public Context context;
    public int connectTimeout;
    public int readTimeout;

    public String scannedUrl;

    public static class Builder {
        public Context context;
        public String apiKey;
        /**
         * Defaults of 3 * 1000 = 3000 and 5 * 1000 = 5000 stay unless a setter overrides them;
         * build passes them unchanged through the client to NetworkUtils.
         */
        public int connectTimeout = 3 * 1000;
        public int readTimeout = 5 * 1000;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public URLScanClient build() {
            return new URLScanClient(this);
        }
    }

    /**
     * Copies the builder's values once, so changing the builder afterwards does not affect a
     * client already built. No value is checked, so apiKey and context may be null.
     */
    public URLScanClient(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    /**
     *
     * @param url the URL to be scanned
     *
     */
    public UrlScanResult scanUrl(String url) {
        UrlScanResult result = new UrlScanResult();
        // A null or empty URL stops here with error code 2, before any request and without
        // touching scannedUrl.
        if (url == null || url.isEmpty()) {
            result.setSuccess(false);
            result.setErrorCode(2);
            return result;
        }
        // Set before the request, so it holds the last URL passed in even when the scan then
        // fails.
        this.scannedUrl = url;

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(url);

        try {
            Map<String, Object> params = new HashMap<>();

            params.put("apikey", apiKey);

            // drop the slash escaping added by JSONArray
            params.put("urls", jsonArray.toString().replace("\\", ""));

            if (Build.MODEL != null) {
                params.put("model", Build.MODEL);
            }

            if (Build.VERSION.RELEASE != null) {
                params.put("os", Build.VERSION.RELEASE);
            }

            // SECURITY_PATCH exists only from API 23 (M), so older devices send no patch key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SECURITY_PATCH != null) {
                    params.put("patch", Build.VERSION.SECURITY_PATCH);
                }
            }
            // Without a Context, neither locale nor pid is sent.
            if (context != null) {
                Log.e("TL", "Locale = " + context.getResources().getConfiguration().locale);

                Locale loc = context.getResources().getConfiguration().locale;
                // A null locale falls back to Locale.US, which is sent as en_US.
                if (loc != null) {
                    params.put("locale", loc.toString());
                } else {
                    params.put("locale", Locale.US.toString());
                }
                params.put("pid", context.getPackageName());
            }
            // debug text, built but never logged
            StringBuilder sb = new StringBuilder();
            sb.append("Post to ").append(params.toString());
            sb.append("apikey =  ").append(params.get("apikey"));
            sb.append("pid = ").append(params.get("pid"));
            sb.append("urls =  ").append(params.get("urls"));
            sb.append("locale =  " ).append(params.get("locale"));
            sb.append("model =  " ).append(params.get("model"));
            sb.append("patch =  " ).append(params.get("patch"));
            sb.append("os =  " ).append(params.get("os"));

            final NetworkUtils networkUtils = new NetworkUtils(context, connectTimeout, readTimeout);

            List<UrlInfo> urlInfos = new ArrayList<UrlInfo>();
            // The body is the form-encoded parameter map in UTF-8, sent as bytes. The system property
            // lorlebex.urlscan.url, when set, replaces the service's address (the local stand-in).
            urlInfos = networkUtils.postForUrlInfos(System.getProperty("lorlebex.urlscan.url", "https://sla-intl.urlscan.example/v2/webfiltering"), NetworkUtils.buildQuery(params, "UTF-8").toString().getBytes());

            // A null or empty list returns the result without calling setSuccess or setErrorCode.
            if (urlInfos == null || urlInfos.size() == 0) {
                return result;
            } else {
                result.setSuccess(true);
                result.setUrls(urlInfos);
            }

        } catch (Exception e){
            result.setSuccess(false);
            // HttpRequestException passes its own code through, JSONException maps to 4,
            // IOException to 5 and anything else to 0. Success is set false in every case.
            if (e instanceof HttpRequestException) {
                HttpRequestException hre = (HttpRequestException) e;
                Log.e("TL", "========== HTTP_REQUEST_EXCEPTION: " + hre.errorCode + " ========");
                result.setErrorCode(hre.errorCode);
                e.printStackTrace();
            } else if (e instanceof JSONException) {
                Log.e("TL", "========== JSON_EXCEPTION ========");
                result.setErrorCode(4);
                e.printStackTrace();
            } else if (e instanceof IOException) {
                Log.e("TL", "========== IO EXCEPTION ========");
                result.setErrorCode(5);
                e.printStackTrace();
            } else {
                Log.e("TL", "========== UNKNOWN ERROR ========");
                result.setErrorCode(0);
                e.printStackTrace();
            }
        }

        return result;
    }
}
