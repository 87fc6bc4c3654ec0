package com.file.explorer.manager.space.clean;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.cloud.cleanjunksdk.standin.ApiKeyServer;
import com.cloud.cleanjunksdk.tools.ApiKeyChecker;
import com.lorlebex.server.CloudScanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.StringReader;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The start command (not a test; Surefire runs it only when named with -Dtest=StartApp): starts
 * the app under Robolectric as Android does (AppHostRunner, AppHost) and prints the activity, its
 * fragments and the texts on the screen.
 * <pre>
 * mvn -B -q -o test -Dtest=StartApp [-Dstart.link=file_master://androidx.arch.router/&lt;path&gt;]
 *     [-Dstart.consented=true] [-Dstart.granted=true] [-Dstart.runMillis=13000]
 *     [-Dstart.cloudscan.data=&lt;file&gt;]
 * </pre>
 * start.consented: the user consented on an earlier run (the app store's start_page_visible is
 * false), so this run is a later one. start.granted: the storage permissions were granted on an
 * earlier run. start.runMillis: after the start, run the main looper this
 * long and print the screen again. start.cloudscan.data: the data file of the local cloud-scan
 * server (CloudScanServer's format; none: it knows no threat). The servers the SDKs call run on
 * this machine: the cloud-scan stand-in and the clean SDK's API-key server, which refuses.
 */
@RunWith(AppHostRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("start.cloudscan.data");
        CloudScanServer cloudScan = data == null
                ? new CloudScanServer(new StringReader("")) : new CloudScanServer(new File(data));
        cloudScan.start(0);
        cloudScan.pointClientsHere();
        ApiKeyServer keyServer = ApiKeyServer.start();
        System.setProperty(ApiKeyChecker.VERIFY_URL_PROPERTY, keyServer.url());
        if (Boolean.getBoolean("start.consented")) {
            PrefsProvider.get("app").put("start_page_visible", false);
        }
        if (Boolean.getBoolean("start.granted")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Activity activity = AppHost.launch(System.getProperty("start.link")).get();
        System.out.println("== after the start");
        System.out.print(AppHost.describe(activity));
        long runMillis = Long.getLong("start.runMillis", 0L);
        if (runMillis > 0) {
            // A second at a time: the screens the app opens meanwhile come to the front, as on a
            // device, and run on.
            for (long ran = 0; ran < runMillis; ran += 1000) {
                AppHost.runFor(Math.min(1000, runMillis - ran));
                activity = AppHost.follow(activity);
            }
            System.out.println("== after " + runMillis + " ms");
            System.out.print(AppHost.describe(activity));
        }
    }
}
