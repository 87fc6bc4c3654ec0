package com.lorlebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lorlebex.sdk.cloudscan.CloudScanClient;
import com.lorlebex.sdk.cloudscan.CloudScanListener;
import com.lorlebex.sdk.cloudscan.InitListener;
import com.lorlebex.sdk.cloudscan.URLScanClient;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.PkgInfo;
import com.lorlebex.sdk.data.Region;
import com.lorlebex.sdk.ngsescan.FileUtils;
import com.lorlebex.sdk.service.ServiceBk;
import com.lorlebex.sdk.urlscan.CategoryType;
import com.lorlebex.sdk.urlscan.UrlScanResult;
import com.lorlebex.sdk.wifiscan.SafeWifiClient;
import com.lorlebex.sdk.wifiscan.WifiData;
import com.lorlebex.server.CloudScanServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The security SDK's jobs against the local stand-in of the cloud services, beside the app's scan
 * (SecurityScanTest): the cached verdicts, the real-time scan service, the url scan and the safe
 * Wi-Fi scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecuritySdkTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private CloudScanServer server;
    private String badApkMd5;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        badApkMd5 = md5("trojan apk body");
        server = new CloudScanServer(new StringReader(
                "md5 " + badApkMd5 + " 9 Android.Trojan.FakeBank\n"
                        + "url phish.example.net 2 phishing\n"));
        server.start(0);
        server.pointClientsHere();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lorlebex.cloudscan.host");
        System.clearProperty("lorlebex.urlscan.url");
    }

    @Test
    public void verdictsAreCachedInTheDatabaseUntilTheCacheIsCleared() throws Exception {
        install("com.example.fakebank", "trojan apk body");
        CloudScanClient client = initClient(false);
        Recorder scan = new Recorder();
        client.scanInstalledApps(scan);
        await(() -> scan.complete != null);
        server.stop();

        AppInfo cached = client.getLocalScanResult(scan.pkgInfos).getAppInfos().get(0);
        assertEquals(9, cached.getScore());
        assertEquals("Android.Trojan.FakeBank", cached.getVirusName());

        client.clearCache();
        assertEquals(-1, client.getLocalScanResult(scan.pkgInfos).getAppInfos().get(0).getScore());
    }

    @Test
    public void realTimeScanServiceScansAnAddedPackage() throws Exception {
        CloudScanClient client = initClient(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceBk.class.getName(), started.getComponent().getClassName());
        ServiceBk service = Robolectric.buildService(ServiceBk.class, started).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceBk.class), service.onBind(started));
        List<AppInfo> broadcast = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add((AppInfo) intent.getSerializableExtra("RealScanResult"));
            }
        }, new IntentFilter("com.lorlebex.cloudscan.REAL_TIME_SCAN"));

        install("com.example.fakebank", "trojan apk body");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fakebank")));
        await(() -> !broadcast.isEmpty());

        assertEquals("com.example.fakebank", broadcast.get(0).getPackageName());
        assertEquals(9, broadcast.get(0).getScore());
    }

    @Test(timeout = 30000)
    public void aCommandWithManyWarningsStillGivesItsOutput() throws Exception {
        File script = tmp.newFile("dump.sh");
        try (FileOutputStream out = new FileOutputStream(script)) {
            out.write(("i=0; while [ $i -lt 4000 ]; do echo 'warning: unknown opcode' >&2; i=$((i+1)); done;"
                    + " echo dumped\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(Arrays.asList("dumped "), FileUtils.execCommandLines("sh " + script));
    }

    @Test
    public void urlScanAnswersTheCategoryOfTheHost() {
        URLScanClient client = new URLScanClient.Builder().setContext(app).setApiKey("unused-by-the-stand-in").build();

        UrlScanResult result = client.scanUrl("https://login.phish.example.net/account");
        assertTrue(result.getSuccess());
        assertEquals(CategoryType.phishing_and_fraud, result.getUrls().get(0).getCategory());
        assertEquals("phishing", result.getUrls().get(0).getDesc());

        UrlScanResult empty = client.scanUrl("");
        assertFalse(empty.getSuccess());
        assertEquals(2, empty.getErrorCode());
    }

    @Test
    public void safeWifiScanReportsEachVisibleNetworkEvery5sUntilStopped() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setStartScanSucceeds(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CafeOpen", "00:00:00:00:00:01", "[ESS]", -90, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 5180)));
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.preSharedKey = "\"secret\"";
        wifi.addNetwork(home);
        List<List<WifiData>> received = new ArrayList<>();
        SafeWifiClient client = new SafeWifiClient.Builder().setContext(app).build();
        client.setCallBack(received::add);

        client.startScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        assertTrue("the scan turns Wi-Fi on", wifi.isWifiEnabled());
        assertEquals(1, received.size());
        Map<String, WifiData> bySsid = new HashMap<>();
        for (WifiData data : received.get(0)) bySsid.put(data.getSsid(), data);
        assertTrue(bySsid.get("Home").isEncrypted());
        assertTrue("a stored key marks it saved", bySsid.get("Home").isSaved());
        assertEquals(-40, bySsid.get("Home").getRawLevel());
        assertFalse(bySsid.get("CafeOpen").isEncrypted());
        assertFalse(bySsid.get("CafeOpen").isSaved());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, received.size());
        client.stopScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, received.size());
    }

    // ---------------------------------------------------------------------------------------

    private CloudScanClient initClient(boolean realTime) throws InterruptedException {
        CloudScanClient client = new CloudScanClient.Builder(app).setRegion(Region.INTL)
                .setConnectionTimeout(3000).setSocketTimeout(5000).setRealTimeScanEnabled(realTime).build();
        int[] init = {0};
        client.init(new InitListener() {
            @Override
            public void onInitSuccess() {
                init[0] = 200;
            }

            @Override
            public void onInitError(int errorCode) {
                init[0] = errorCode;
            }
        });
        await(() -> init[0] != 0);
        assertEquals(200, init[0]);
        return client;
    }

    private void install(String name, String apkBody) throws IOException {
        File apk = tmp.newFile(name + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(apkBody.getBytes(StandardCharsets.UTF_8));
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private static String md5(String body) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Runs the main looper, where the SDK delivers its callbacks, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static final class Recorder extends CloudScanListener {
        final List<String> calls = new ArrayList<>();
        int total;
        int progress;
        List<PkgInfo> pkgInfos;
        List<AppInfo> complete;
        Integer error;

        @Override public void onFinished() { calls.add("onFinished"); }
        @Override public void onResults(int total, List<PkgInfo> pkgInfos) { this.total = total; this.pkgInfos = pkgInfos; }
        @Override public void onProgress(int index, int total, AppInfo appInfo) { progress = index; }
        @Override public void onScanComplete(List<AppInfo> appInfos) { complete = appInfos; }
        @Override public void onScanError(int errorCode) { error = errorCode; }
        @Override public void onCancelled() { calls.add("onCancelled"); }
        @Override public void onInterrupted() { calls.add("onInterrupted"); }
    }
}
