package com.pririvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pririvo.bean.AdBean;
import com.pririvo.bean.ApkBean;
import com.pririvo.bean.CacheBean;
import com.pririvo.bean.LogBean;
import com.pririvo.bean.ResidualBean;
import com.pririvo.bean.TmpBean;
import com.pririvo.cleanlib.CleanSdkManager;
import com.pririvo.cleanlib.JunkScanCallback;
import com.pririvo.constant.UriConstants;
import com.renrafen.lib.config.GlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The live junk scan (CleanSdkManager: CacheTask + FileTask) on files made on external storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanSdkManagerTest {

    private static final Uri TREE = Uri.parse(UriConstants.ANDROID_DATA_TREE_URI);

    private Application app;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        GlobalConfig.getInstance().init(app);
        Robolectric.setupContentProvider(StorageDocuments.class, TREE.getAuthority());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.junkapp";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Junk App";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        write("Android/data/com.example.junkapp/cache/img.bin", 1000);
        write("Android/data/com.example.junkapp/files/keep.bin", 50);
        write("Android/data/com.example.gone/cache/old.bin", 70);
        write("Download/old.apk", 2000);
        write("logs/app.log", 300);
        write("a/b/c/x.tmp", 400);
        write("Documents/notes.txt", 10);
    }

    @Test
    public void scanReportsAppCacheApkLogAndTmpFilesWithTheirSizes() {
        app.getContentResolver().takePersistableUriPermission(TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Recorder r = scan();
        // only the installed app's non-empty cache folder, with its label and size
        assertEquals(Collections.singletonList("com.example.junkapp Junk App 1000"), r.caches);
        assertTrue(r.cacheUris.get(0).toString().endsWith("com.example.junkapp%2Fcache"));
        assertEquals(Collections.singletonList("old.apk " + path("Download/old.apk") + " 2000"), r.files.get(0));
        assertEquals(Collections.singletonList("app.log " + path("logs/app.log") + " 300"), r.files.get(1));
        assertEquals(Collections.singletonList("x.tmp " + path("a/b/c/x.tmp") + " 400"), r.files.get(2));
        assertTrue(r.allOnMainThread);
    }

    @Test
    public void withoutTheGrantedDataTreeTheCacheScanEndsEmptyOnTheMainThread() {
        Recorder r = scan();
        assertEquals(Collections.emptyList(), r.caches);
        assertTrue(r.events.contains("onCacheScanFinished"));
        assertEquals(1, r.files.get(0).size());
        assertTrue(r.allOnMainThread);
    }

    private Recorder scan() {
        Recorder r = new Recorder();
        CleanSdkManager manager = CleanSdkManager.getInstance(app);
        manager.setCallback(r);
        manager.start();
        long end = System.currentTimeMillis() + 20000;
        while (!(r.events.contains("onSearchEnded") && r.events.contains("onCacheScanFinished"))) {
            assertTrue("scan did not finish: " + r.events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(r.events.containsAll(Arrays.asList("onScanStarted", "onFileSearchStarted",
                "onFileSearchFinished", "onScanFinished")));
        manager.stop();
        return r;
    }

    private String path(String relative) {
        return new File(storage, relative).getAbsolutePath();
    }

    private void write(String relative, int bytes) {
        File file = new File(storage, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static class Recorder implements JunkScanCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final List<String> caches = new ArrayList<>();
        final List<Uri> cacheUris = new ArrayList<>();
        /** apk, log and tmp findings, as "name path size" */
        final List<List<String>> files = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        boolean allOnMainThread = true;

        private void on(String event) {
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override public void onCacheScanFinished() { on("onCacheScanFinished"); }
        @Override public void onCacheFound(CacheBean b) {
            on("onCacheFound");
            caches.add(b.getPackageName() + " " + b.getLabel() + " " + b.getSize());
            cacheUris.add(b.uri);
        }
        @Override public void onFileSearchFinished() { on("onFileSearchFinished"); }
        @Override public void onApkFound(ApkBean b) { on("onApkFound"); files.get(0).add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onLogFound(LogBean b) { on("onLogFound"); files.get(1).add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onTmpFound(TmpBean b) { on("onTmpFound"); files.get(2).add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onResidualFound(ResidualBean b) { on("onResidualFound"); }
        @Override public void onAdFound(AdBean b) { on("onAdFound"); }
        @Override public void onSearchEnded() { on("onSearchEnded"); }
        @Override public void onScanStarted() { on("onScanStarted"); }
        @Override public void onFileSearchStarted() { on("onFileSearchStarted"); }
        @Override public void onProgress(int percent) { on("onProgress"); }
        @Override public void onScanFinished() { on("onScanFinished"); }
        @Override public void onTimeout() { on("onTimeout"); }
    }
}
