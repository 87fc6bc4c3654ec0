/*
 * Sends HTTP requests to cloud scan endpoints and turns their JSON replies into SDK data objects.
 * Each connection is wrapped with FirebasePerfUrlConnection.instrument, and most requests carry an
 * X-TL-APIKEY header taken from CloudUtil. The scan and upload methods go through postJson or
 * postForm. Both return the body of a 200 reply as text, with a newline after every line, and
 * return null for any other status or an empty body. The parsers then match each result back to
 * the caller's PkgInfo entries by md5. refreshSdkInfo and saveSdkInfo share state with later calls
 * through DataUtils keys: the expiry time, the API version and the extra field list.
 */
package com.lorlebex.sdk.cloudscan;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorlebex.sdk.Utility;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.AppLegit;
import com.lorlebex.sdk.data.DataUtils;
import com.lorlebex.sdk.data.LegitState;
import com.lorlebex.sdk.data.PkgInfo;
import com.lorlebex.sdk.urlscan.UrlInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

    public Context context;
    /**
     * Timeouts in milliseconds, applied by postJson, requestResponseCode and refreshSdkInfo. The
     * static postForm receives them as arguments instead.
     */
    public int connectTimeout;
    public int readTimeout;

    public NetworkUtils(Context context, int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.context = context;
    }

    /**
     * Posts requestData as JSON. When the reply has a body, it builds one AppInfo for each
     * "packages" entry whose md5 matches a PkgInfo in pkgInfoList. A null reply gives an empty
     * list, never null.
     */
    public final List<AppInfo> scanPackages(String url, String requestData, List<PkgInfo> pkgInfoList) throws IOException, JSONException,
            HttpRequestException {

        List<AppInfo> appInfoList = new ArrayList<>();

        String resInfoJson = postJson(url, requestData, connectTimeout, readTimeout);
        if (resInfoJson != null) {
            appInfoList = parseAppInfos(resInfoJson, pkgInfoList);
        }
        return appInfoList;
    }

    /**
     * Returns null when the reply is missing or empty. It also returns null when the reply's md5
     * differs, ignoring case, from pkgInfo's, so a result for another package is never attached to
     * this one.
     */
    public final AppInfo ngseScan(String url, String requestData, PkgInfo pkgInfo) throws IOException, JSONException, HttpRequestException {
        String resInfoJson = postJson(url, requestData, connectTimeout, readTimeout);
        if (resInfoJson != null) {
            if (!Utility.isEmpty(resInfoJson)) {
                JSONObject jObj = new JSONObject(resInfoJson);
                if (!pkgInfo.getMd5().equalsIgnoreCase(jObj.getString("md5"))) {
                    return null;
                }
                // A JSON null score becomes -1 and a null name becomes "". intValue truncates the
                // score, so 7.9 is stored as 7.
                Double virusScore = jObj.isNull("virus_score")? -1D : jObj.getDouble("virus_score");
                String virusName = jObj.isNull("virus_name") ?"" : jObj.getString("virus_name");
                AppInfo appInfo = new AppInfo(pkgInfo.getName(), pkgInfo.getMd5());
                appInfo.setApkPath(pkgInfo.getApkPath());
                appInfo.setApkSize(pkgInfo.getSize());
                appInfo.setCertSha1(pkgInfo.getCertSha1());
                appInfo.setAppName(pkgInfo.getLabel());
                appInfo.setVersionName(pkgInfo.getVersionName());
                appInfo.setScore(virusScore.intValue());
                appInfo.setVirusName(virusName);
                // Every AppInfo returned by this method is marked as deep scanned.
                appInfo.setDeepScan(1);
                return appInfo;
            }
        }
        return null;

    }

    /**
     * Downloads sdk info only once the current time in seconds has reached the stored
     * "sdk_info_expire". That key defaults to 0, so the first call always fetches. JSON and IO
     * errors during the fetch are caught here. In every case the method returns the stored API
     * version, or "4" if none has been saved.
     */
    public String refreshSdkInfo(String url) throws IOException, JSONException, ResponseParseException {
        Long nextTime = DataUtils.getLong3(context, "sdk_info_expire", 0L);
        // Seconds, which is the unit stored under sdk_info_expire. Mixing in milliseconds would
        // push the expiry far into the future.
        Long now = System.currentTimeMillis() / 1000;

        if (now >= nextTime) {
            try {
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                String apiKey = CloudUtil.getApiKey(context);
                conn.setRequestProperty("X-TL-APIKEY", apiKey);
                int res = conn.getResponseCode();

                String resJson = null;
                // Only a 200 reply can update the expiry. Any other status leaves it unchanged, so
                // the next call fetches again.
                if (res == 200) {

                    // max-age from Cache-Control decides when the sdk info is fetched again
                    String cacheControl = conn.getHeaderField("Cache-Control");
                    // Only the text after the first '=' and before any following ',' is parsed, so
                    // "max-age=3600" stores now + 3600 seconds; directives after the value are
                    // ignored.
                    if (cacheControl != null && cacheControl.contains("=")) {
                        String[] arr = cacheControl.split("=");
                        int maxAge = Integer.valueOf(arr[1].split(",")[0].trim());
                        Long expire = System.currentTimeMillis() / 1000 + maxAge;
                        DataUtils.putLong(context, "sdk_info_expire", expire);
                    }

                    // If the body is empty, resJson stays null and the previously saved sdk info
                    // is kept.
                    InputStream is = conn.getInputStream();
                    StringBuffer buffer = new StringBuffer();
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line + "\n");
                        }
                        if (buffer.length() != 0) {
                            resJson = buffer.toString();
                        }

                    }

                }
                // saveSdkInfo overwrites the stored API version and extra field list and clears
                // the extra_info_sent flag.
                if (resJson != null) {
                    saveSdkInfo(resJson);
                }
            } catch (JSONException | IOException e) {
            }
        }
        return DataUtils.getString(context, "sdk_info_api_version", "4");
    }

    /**
     * The reply body is discarded. Only exceptions from postJson reach the caller.
     */
    public final void postQuietly(String url, String json) throws IOException, JSONException, HttpRequestException {
        postJson(url, json, connectTimeout, readTimeout);
    }

    /**
     * Returns null when postForm gives null, which happens for a non-200 status or an empty body.
     * Otherwise it returns the list built by parseUrlInfos.
     */
    public final List<UrlInfo> postForUrlInfos(String fullUrl, byte[] bytes) throws IOException, JSONException, ResponseParseException, MissingMsgIdException, ServerErrorException, InvalidInputException, AuthException {
        String result = postForm(fullUrl, bytes, connectTimeout, readTimeout);
        if (result != null) {
            List<UrlInfo> urlInfoList = parseUrlInfos(result);
            return urlInfoList;
        } else
            return null;
    }

    /**
     * Returns the raw reply text from postForm. The null cases are the same as in postForUrlInfos.
     */
    public final String postBytes(String fullUrl, byte[] bytes) throws IOException, JSONException, ResponseParseException, MissingMsgIdException, ServerErrorException, InvalidInputException, AuthException {
        return postForm(fullUrl, bytes, connectTimeout, readTimeout);
    }

    /**
     * Makes one request and reports true only for status 200. Any other code gives false, and
     * IOExceptions propagate to the caller.
     */
    public boolean isReachable(String url) throws IOException {
        int res = requestResponseCode(url, connectTimeout, readTimeout);
        return 200 == res;
    }

    /**
     * Tries up to three times with no pause between attempts and stops at the first 200. An
     * exception and a non-200 status each count as one failed attempt.
     */
    public boolean isServerHealthy(String url) {
        for (int i = 3; i > 0; i--) {
            try {
                int resCode = requestResponseCode(url, connectTimeout, readTimeout);
                if (200 == resCode)
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Static and without an API key header. The bytes are written unchanged under a
     * form-urlencoded content type, so they should already be encoded, for example from buildQuery
     * converted to bytes. The method returns the body only for HTTP 200.
     */
    public static String postForm(String strUrl, byte[] bytes, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(strUrl).openConnection());
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setRequestProperty("Accept", "application/json");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        OutputStream os = conn.getOutputStream();
        os.write(bytes);
        os.flush();
        os.close();
        // Closing the output stream before getResponseCode completes the request body, and only
        // then is the status read.
        int res = conn.getResponseCode();

        if (res == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (is == null) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each terminator and a "\n" is appended, so a body of "a\r\nb"
                // comes back as "a\nb\n".
                buffer.append(line + "\n");
            }
            if (buffer.length() == 0) {
                return null;
            }
            String ret = buffer.toString();
            return ret;
        }
        return null;
    }


    /**
     * Uses the default GET method and returns the status code without reading the body.
     */
    private int requestResponseCode(String url, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);
        con.setRequestProperty("X-TL-APIKEY", CloudUtil.getApiKey(context));
        int resCode = con.getResponseCode();
        return resCode;
    }


    /**
     * Only the values are URL-encoded; keys are appended as they are. Entries are joined with "&"
     * in the map's iteration order, and the final "&" is removed. For example, {q: "a b", n: 1}
     * with UTF-8 gives "q=a+b&n=1" if the map iterates in that order. An empty map gives an empty
     * buffer. Each value must be non-null, because toString is called on it.
     */
    public static StringBuffer buildQuery(Map<String, Object> data, String charset)
            throws UnsupportedEncodingException {
        StringBuffer buffer = new StringBuffer();
        Set<Map.Entry<String, Object>> entries2 = data.entrySet();

        for (Map.Entry<String, Object> entry : entries2) {
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(URLEncoder.encode(entry.getValue().toString(), charset));
            buffer.append("&");
        }

        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer;
    }

    /**
     * Parses the url scan response; results are only read when msgid is "msg_200".
     */
    public static List<UrlInfo> parseUrlInfos(String responseData) throws JSONException, NumberFormatException, ResponseParseException, MissingMsgIdException, ServerErrorException, InvalidInputException, AuthException {
        Log.w("TL", "return \n" + responseData);
        List<UrlInfo> urlInfoList = new ArrayList<UrlInfo>();

        JSONObject jsonMain = new JSONObject(responseData);

        String msgId = jsonMain.getString("msgid");
        if (msgId == null) {
            throw new MissingMsgIdException();
        }
        // The msgid comparison ignores case. Any other msgid returns an empty list without reading
        // "results".
        if (msgId.equalsIgnoreCase("msg_200")) {

            JSONArray jsonArrayResults = jsonMain.optJSONArray("results");
            for (int i = 0; i < jsonArrayResults.length(); i++) {
                JSONObject jsonObj = jsonArrayResults.getJSONObject(i);

                String url = jsonObj.getString("url");
                String malicious = jsonObj.getString("id");
                String msg = jsonObj.getString("desc");

                urlInfoList.add(new UrlInfo(url, malicious, msg));

            }
        }

        return urlInfoList;

    }

    /**
     * Builds a multipart body. Each params entry becomes a text part, followed by a file part
     * declared as application/json, whose content is streamed from disk. A null or blank filename
     * falls back to file.getName(). The method returns the HTTP status without reading the reply
     * body.
     */
    public final int uploadFile(Map<String, String> params, String filename, File file, String fullUrl) throws IOException, JSONException, ResponseParseException, MissingMsgIdException, ServerErrorException, InvalidInputException, AuthException {
        if (filename == null || filename.trim().equals("")) {
            filename = file.getName();
        }
        StringBuilder formData = new StringBuilder();
        for (String key : params.keySet()) {
            formData.append("--" + "----WebKitFormBoundaryT1HoybnYeFOGFlBR" + "\r\n");
            formData.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            formData.append("\r\n");
            formData.append(params.get(key) + "\r\n");
        }

        formData.append("--" + "----WebKitFormBoundaryT1HoybnYeFOGFlBR" + "\r\n");
        formData.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n");
        formData.append("Content-Type: application/json" + "\r\n");
        formData.append("\r\n");

        System.out.println(formData.toString());

        // The header and trailer are turned into bytes in advance so that the exact body length is
        // known before the connection is opened.
        byte[] line = formData.toString().getBytes("UTF-8");
        byte[] endline = ("\r\n" + "--" + "----WebKitFormBoundaryT1HoybnYeFOGFlBR" + "--" + "\r\n").getBytes("UTF-8");

        HttpURLConnection hc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(fullUrl).openConnection());
        if (Build.VERSION.SDK_INT >= 19) { // KITKAT
            // The declared length must equal the bytes written below: header bytes + file bytes +
            // trailer bytes. The trailer here is 46 bytes, so a 200-byte header and a 1000-byte
            // file give 1246. The file must not change size between this point and the copy loop.
            // Any change to the parts written below must also change this sum and the
            // Content-Length header.
            hc.setFixedLengthStreamingMode(line.length + file.length() + endline.length);
        }
        hc.setRequestMethod("POST");
        hc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "----WebKitFormBoundaryT1HoybnYeFOGFlBR");
        hc.setRequestProperty("Content-Length", String.valueOf(line.length + file.length() + endline.length));
        hc.setRequestProperty("X-TL-APIKEY", CloudUtil.getApiKey(context));
        hc.setDoOutput(true);
        OutputStream os = hc.getOutputStream();
        InputStream is = new FileInputStream(file);

        os.write(line);
        int len = 0;
        byte[] buf = new byte[1024];
        // Copies the file in chunks of up to 1024 bytes, writing only the len bytes each read
        // returns.
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
        os.write(endline);

        is.close();
        os.close();
        // The status is requested after both streams are closed, which completes the upload.
        int res = hc.getResponseCode();

        return res;
    }

    /**
     * Writes json as UTF-8 with the API key header. The reply is read the same way as in postForm:
     * the body is returned only for 200, and null is returned otherwise or when the body is empty.
     */
    private String postJson(String strUrl, String json, int connectTimeout, int readTimeout) throws IOException, HttpRequestException {
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(strUrl).openConnection());
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept", "application/json");

        conn.setRequestProperty("X-TL-APIKEY", CloudUtil.getApiKey(context));
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        Writer osw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
        osw.write(json);
        osw.close();

        int res = conn.getResponseCode();

        if (res == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (is == null) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            if (buffer.length() == 0) {
                return null;
            }
            String ret = buffer.toString();
            return ret;
        }
        return null;
    }


    /**
     * Entries whose md5 matches no PkgInfo are logged and skipped, so the list can be shorter than
     * "packages". A missing virus_name becomes "" through optString.
     */
    private List<AppInfo> parseAppInfos(String json, List<PkgInfo> pkgInfoList)
            throws JSONException {

        List<AppInfo> appInfoList = new ArrayList<AppInfo>();

        JSONObject jsonMain = new JSONObject(json);
        JSONArray jsonArrayResults = jsonMain.optJSONArray("packages");
        for (int i = 0; i < jsonArrayResults.length(); i++) {
            JSONObject jsonObj = jsonArrayResults.getJSONObject(i);

            String md5 = jsonObj.getString("md5");
            PkgInfo pkgInfo = findPkgByMd5(md5, pkgInfoList);
            if (pkgInfo != null) {

                Double virusScore;
                if (jsonObj.isNull("virus_score")) {
                    virusScore = -1D;
                } else
                    virusScore = jsonObj.getDouble("virus_score");

                AppInfo appInfo = new AppInfo(pkgInfo.getName(), pkgInfo.getMd5());
                appInfo.setApkPath(pkgInfo.getApkPath());
                appInfo.setApkSize(pkgInfo.getSize());
                appInfo.setCertSha1(pkgInfo.getCertSha1());
                appInfo.setAppName(pkgInfo.getLabel());
                appInfo.setVersionName(pkgInfo.getVersionName());
                appInfo.setScore(virusScore.intValue());
                appInfo.setVirusName(jsonObj.optString("virus_name"));

                List<String> summaryList = new ArrayList<>();
                // isNull is true for both a missing key and a JSON null, so either case leaves the
                // summary as an empty array. Items are stored as their string form.
                if (!jsonObj.isNull("summary")) {
                    JSONArray summaryArray = jsonObj.getJSONArray("summary");
                    if (summaryArray != null) {
                        for (int k = 0; k < summaryArray.length(); k++) {
                            summaryList.add(summaryArray.get(k).toString());
                        }
                    }
                }
                appInfo.setSummary(summaryList.toArray(new String[summaryList.size()]));

                List<String> riskList = new ArrayList<>();

                if (!jsonObj.isNull("paymentrisk")) {
                    JSONArray array = jsonObj.optJSONArray("paymentrisk");
                    if (array != null) {
                        for (int k = 0; k < array.length(); k++) {
                            riskList.add(array.get(k).toString());
                        }
                    }
                }

                // Maps a missing or null value to 0, true to 1 and false to 0. For example,
                // "upload": true stores 1. deep_scan below works the same way.
                int upload = jsonObj.isNull("upload")? 0: jsonObj.getBoolean("upload")? 1 : 0;
                appInfo.setUpload(upload);
                int deepScan = jsonObj.isNull("deep_scan") ? 0 : jsonObj.getBoolean("deep_scan") ? 1 : 0;
                appInfo.setDeepScan(deepScan);

                appInfoList.add(appInfo);
            } else {
                Log.e("TL", "package name not found by md5 =" + md5);
            }

        }

        return appInfoList;
    }

    /**
     * Linear search that returns the first entry whose md5 equals the argument, ignoring case, or
     * null when there is none.
     */
    public static PkgInfo findPkgByMd5(String md5, List<PkgInfo> pkgInfoList) {
        for (PkgInfo pkgInfo : pkgInfoList) {
            if (pkgInfo.getMd5().equalsIgnoreCase(md5))
                return pkgInfo;
        }
        return null;
    }

    /**
     * Builds one AppLegit for each "results" entry. The state kept is the LegitState with the
     * lowest ordinal among the entry's pem items. Because the search starts from UNKNOWN, only
     * states ordered before UNKNOWN replace it, and an empty pem array leaves UNKNOWN.
     */
    public static List<AppLegit> parseAppLegits(JSONObject jsonObject)
            throws JSONException {
        List<AppLegit> legitList = new ArrayList<AppLegit>();

        JSONArray ja = jsonObject.getJSONArray("results");
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jsonObj = ja.getJSONObject(i);
            String appId = jsonObj.getString("appid");
            String md5 = jsonObj.getString("md5");

            LegitState legitStat = LegitState.UNKNOWN;
            // "pem" is read as a string and then parsed as a JSON array of its own.
            JSONArray pemArray = new JSONArray(jsonObj.getString("pem"));

            for (int k = 0; k < pemArray.length(); k++) {
                JSONObject pemObj = pemArray.getJSONObject(k);
                String legitString = pemObj.getString("legit");
                int legit = 999;
                // A legit of "null" in any letter case is mapped to 999 before fromValue. Any
                // other text must parse as an integer.
                if (legitString.toLowerCase().equalsIgnoreCase("null")) {
                    legit = 999;
                } else {
                    legit = Integer.valueOf(legitString);
                }
                LegitState tempLeg = LegitState.fromValue(legit);
                if (tempLeg.ordinal() < legitStat.ordinal()) {
                    legitStat = tempLeg;
                }
            }

            AppLegit appLegit = new AppLegit(md5, appId, legitStat);
            legitList.add(appLegit);
        }
        return legitList;
    }


    /**
     * process returned sdk info json data
     * "stat" is the names of extra info fields required by the virus cloud server
     */
    private void saveSdkInfo(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        // optString gives "" when api_version is absent. That "" is then saved and returned by
        // refreshSdkInfo instead of the "4" default.
        String apiVersion = jsonObject.optString("api_version");

        DataUtils.putString(context, "sdk_info_api_version", apiVersion);

        JSONArray jsonArray = new JSONArray();
        if (!jsonObject.isNull("stat")) {
            jsonArray = jsonObject.optJSONArray("stat");
        }

        // Joins the "stat" entries with a comma after each one, so ["a","b"] is stored as "a,b,".
        // A missing or null "stat" stores "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < jsonArray.length(); i++) {
            sb.append(jsonArray.get(i));
            sb.append(",");
        }
        DataUtils.putString(context, "extra_info_field", sb.toString());
        // Every time new sdk info is saved, extra info is marked as not yet sent.
        DataUtils.putBoolean(context, "extra_info_sent", false);

    }

    /**
     * The five list keys are cast to JSONArray and stored as arrays, so their values must be
     * JSONArray instances. Every other value is stored as its toString text, and other keys with
     * null values are left out.
     */
    public JSONObject toJsonObject(Map<String, Object> data) throws JSONException {
        JSONObject jObj = new JSONObject();

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();


            if (key.equals("app_permissions") || key.equals("providers")
                    || key.equals("features") || key.equals("intents")
                    || key.equals("networks")) {

                jObj.put(key, (JSONArray) value);

            } else {
                if (value != null) {
                    jObj.put(key, value.toString());
                }
            }

        }
        return jObj;
    }

}
