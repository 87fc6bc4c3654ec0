package com.lorlebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's cloud services, which cannot be had (their hosts end in .example): the
 * cloud-scan service (sdk/info, status, v4/virus/scan, v4/virus/deepscan, v4/missing, v4/upload,
 * v4/uninstall, legit) and the url-scan service (v2/webfiltering). It listens on the loopback
 * address only and judges each request from the data it was given, one entry a line
 * ('#' starts a comment):
 * <pre>
 * md5     &lt;apk md5&gt;          &lt;risk 0-10&gt; &lt;virus name&gt;
 * cert    &lt;cert sha1&gt;        &lt;risk 0-10&gt; &lt;virus name&gt;
 * package &lt;package name&gt;     &lt;risk 0-10&gt; &lt;virus name&gt;
 * url     &lt;host&gt;             &lt;category ordinal&gt; &lt;description&gt;
 * </pre>
 * A package gets the highest risk of the entries matching its md5, certificate or name, and 0 when
 * none does; an apk whose md5 it holds no entry for and has not been uploaded is "missing", so the
 * reply asks for its upload. A url gets the category of the entry for its host (or a parent
 * domain), else 0 (unknown). It never asks for a deep scan: the feature extractor the deep scan
 * needs is a native library that is not here. The X-TL-APIKEY header is not looked at.
 * {@link #pointClientsHere()} sets the system properties that CloudScanClient and URLScanClient
 * read in place of the real hosts. Run alone: {@code main(port, data file)}.
 */
public class CloudScanServer {

    public static final String API_VERSION = "4";

    private final Map<String, Entry> byMd5 = new HashMap<>();
    private final Map<String, Entry> byCert = new HashMap<>();
    private final Map<String, Entry> byPackage = new HashMap<>();
    private final Map<String, Entry> byHost = new HashMap<>();
    private final Set<String> uploaded = new HashSet<>();
    private HttpServer server;

    private static final class Entry {
        final String kind;
        final int value;
        final String name;

        Entry(String kind, int value, String name) {
            this.kind = kind;
            this.value = value;
            this.name = name;
        }
    }

    public CloudScanServer(File data) throws IOException {
        this(new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8));
    }

    public CloudScanServer(Reader data) throws IOException {
        BufferedReader reader = new BufferedReader(data);
        String line;
        while ((line = reader.readLine()) != null) {
            int hash = line.indexOf('#');
            if (hash >= 0) line = line.substring(0, hash);
            String[] f = line.trim().split("\\s+", 4);
            if (f.length < 3) continue;
            Entry entry = new Entry(f[0], Integer.parseInt(f[2]), f.length > 3 ? f[3] : "");
            String key = f[1].toLowerCase(Locale.US);
            switch (f[0]) {
                case "md5": byMd5.put(key, entry); break;
                case "cert": byCert.put(key, entry); break;
                case "package": byPackage.put(key, entry); break;
                case "url": byHost.put(key, entry); break;
                default: throw new IOException("unknown kind of entry: " + f[0]);
            }
        }
        reader.close();
    }

    /**
     * Listens on 127.0.0.1 at the port (0: any free one).
     *
     * @return the base url, e.g. http://127.0.0.1:40123/
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Points the SDK's clients at this server: lorlebex.cloudscan.host and lorlebex.urlscan.url.
     */
    public void pointClientsHere() {
        System.setProperty("lorlebex.cloudscan.host", baseUrl());
        System.setProperty("lorlebex.urlscan.url", baseUrl() + "v2/webfiltering");
    }

    public void stop() {
        server.stop(0);
    }

    private static final Pattern VERSIONED = Pattern.compile("^/v\\d+/(.*)$");

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Matcher m = VERSIONED.matcher(path);
        String api = m.matches() ? m.group(1) : null;
        try {
            if (path.startsWith("/sdk/info/")) {
                ex.getResponseHeaders().add("Cache-Control", "max-age=3600");
                reply(ex, 200, new JSONObject().put("api_version", API_VERSION).put("stat", new JSONArray()));
            } else if (path.equals("/status")) {
                reply(ex, 200, new JSONObject().put("status", "ok"));
            } else if (path.equals("/legit")) {
                reply(ex, 200, legit(form(body).get("data")));
            } else if (path.equals("/v2/webfiltering")) {
                String urls = form(body).get("urls");
                if (urls == null) {
                    reply(ex, 400, new JSONObject().put("msgid", "msg_400"));
                } else {
                    reply(ex, 200, urlScan(new JSONArray(urls)));
                }
            } else if ("virus/scan".equals(api)) {
                reply(ex, 200, scan(new JSONObject(text(body))));
            } else if ("virus/deepscan".equals(api)) {
                JSONObject req = new JSONObject(text(body));
                Entry e = judge(req.optString("md5"), null, req.optString("package_name"));
                reply(ex, 200, new JSONObject().put("md5", req.optString("md5"))
                        .put("virus_score", e != null ? e.value : 0).put("virus_name", e != null ? e.name : ""));
            } else if (api != null && api.startsWith("missing/")) {
                String md5 = api.substring("missing/".length()).toLowerCase(Locale.US);
                reply(ex, missing(md5) ? 200 : 404, new JSONObject());
            } else if ("upload".equals(api)) {
                String md5 = multipartField(text(body), "md5");
                if (md5 == null) {
                    reply(ex, 400, new JSONObject());
                } else {
                    synchronized (uploaded) {
                        uploaded.add(md5.toLowerCase(Locale.US));
                    }
                    reply(ex, 201, new JSONObject());
                }
            } else if ("uninstall".equals(api)) {
                new JSONObject(text(body)).getJSONArray("packages");
                reply(ex, 200, new JSONObject());
            } else {
                reply(ex, 404, new JSONObject());
            }
        } catch (JSONException | RuntimeException e) {
            reply(ex, 400, new JSONObject());
        }
    }

    private boolean missing(String md5) {
        synchronized (uploaded) {
            return !byMd5.containsKey(md5) && !uploaded.contains(md5);
        }
    }

    /**
     * The entry with the highest value among those matching the md5, certificate or package name.
     */
    private Entry judge(String md5, String certSha1, String pkgName) {
        Entry best = null;
        for (Entry e : new Entry[]{lookup(byMd5, md5), lookup(byCert, certSha1), lookup(byPackage, pkgName)}) {
            if (e != null && (best == null || e.value > best.value)) best = e;
        }
        return best;
    }

    private static Entry lookup(Map<String, Entry> map, String key) {
        return key == null ? null : map.get(key.toLowerCase(Locale.US));
    }

    private JSONObject scan(JSONObject req) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray pkgs = req.getJSONArray("packages");
        for (int i = 0; i < pkgs.length(); i++) {
            JSONObject p = pkgs.getJSONObject(i);
            String md5 = p.optString("md5", "");
            Entry e = judge(md5, p.optString("cert_sha1", null), p.optString("name", null));
            JSONArray summary = new JSONArray();
            if (e != null) summary.put("known " + e.kind);
            out.put(new JSONObject()
                    .put("md5", md5)
                    .put("virus_score", e != null ? e.value : 0)
                    .put("virus_name", e != null ? e.name : "")
                    .put("summary", summary)
                    .put("upload", missing(md5.toLowerCase(Locale.US)))
                    .put("deep_scan", false));
        }
        return new JSONObject().put("packages", out);
    }

    private JSONObject legit(String data) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray pkgs = new JSONArray(data);
        for (int i = 0; i < pkgs.length(); i++) {
            JSONObject p = pkgs.getJSONObject(i);
            Entry e = judge(p.optString("md5"), null, p.optString("appid"));
            JSONArray pem = new JSONArray();
            JSONArray certs = p.optJSONArray("pem");
            for (int k = 0; certs != null && k < certs.length(); k++) {
                pem.put(new JSONObject().put("legit", e != null && e.value >= 6 ? "0" : "null"));
            }
            results.put(new JSONObject().put("appid", p.optString("appid")).put("md5", p.optString("md5"))
                    .put("pem", pem.toString()));
        }
        return new JSONObject().put("msgid", "msg_200").put("results", results);
    }

    private JSONObject urlScan(JSONArray urls) throws JSONException {
        JSONArray results = new JSONArray();
        for (int i = 0; i < urls.length(); i++) {
            String url = urls.getString(i);
            Entry e = null;
            String host = host(url);
            while (host != null && e == null) {
                e = byHost.get(host);
                int dot = host.indexOf('.');
                host = dot < 0 ? null : host.substring(dot + 1);
            }
            results.put(new JSONObject().put("url", url).put("id", String.valueOf(e != null ? e.value : 0))
                    .put("desc", e != null ? e.name : "unknown"));
        }
        return new JSONObject().put("msgid", "msg_200").put("results", results);
    }

    private static String host(String url) {
        try {
            String host = new URI(url.contains("://") ? url : "http://" + url).getHost();
            return host == null ? null : host.toLowerCase(Locale.US);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text(body).trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * The value of a simple (non-file) part of a multipart/form-data body.
     */
    private static String multipartField(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\r\n\r\n([^\r\n]*)\r\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    public static void main(String[] args) throws IOException {
        CloudScanServer server = new CloudScanServer(new File(args[1]));
        System.out.println("cloud-scan stand-in at " + server.start(Integer.parseInt(args[0])));
    }
}
