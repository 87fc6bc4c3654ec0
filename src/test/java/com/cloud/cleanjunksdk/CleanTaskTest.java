package com.cloud.cleanjunksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.cloud.cleanjunksdk.ad.AdvBean;
import com.cloud.cleanjunksdk.ad.AssetDatabaseLoader;
import com.cloud.cleanjunksdk.ad.FileIndex;
import com.cloud.cleanjunksdk.bigfile.BigFile;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.cache.PathBean;
import com.cloud.cleanjunksdk.cacheforone.CacheBeanForOne;
import com.cloud.cleanjunksdk.filescan.ApkBean;
import com.cloud.cleanjunksdk.filescan.LogBean;
import com.cloud.cleanjunksdk.filescan.TmpBean;
import com.cloud.cleanjunksdk.residual.PackageNameEncoder;
import com.cloud.cleanjunksdk.residual.ResidualBean;
import com.cloud.cleanjunksdk.similar.PicInfo;
import com.cloud.cleanjunksdk.similar.PicSimilarInfo;
import com.cloud.cleanjunksdk.similar.PicSimilarityTask;
import com.cloud.cleanjunksdk.standin.ApiKeyServer;
import com.cloud.cleanjunksdk.task.BigFileScanCallBack;
import com.cloud.cleanjunksdk.task.CacheSpecificCallback;
import com.cloud.cleanjunksdk.task.CheckSdkCallback;
import com.cloud.cleanjunksdk.task.Clean;
import com.cloud.cleanjunksdk.task.CleanSDK;
import com.cloud.cleanjunksdk.task.CleanTask;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cloud.cleanjunksdk.task.SimilarScanCallBack;
import com.cloud.cleanjunksdk.tools.ApiKeyChecker;

import im.amomo.andun7z.AndUn7z;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The clean engine's jobs, started behind its API-key check at the tasks themselves, on files made
 * on external storage and the rule databases shipped in assets/aaa; and the key check's refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanTaskTest {

    private Application app;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        // the index keeps the storage roots it found first; each test has a new storage folder
        FileIndex.instance = new FileIndex();
        install("com.example.junkapp", "Junk App");
        write("JunkApp/ImageCache/a.jpg", 1500);
        write("JunkAds/ad1.dat", 700);
        write("OldApp/save.dat", 900);
        write("Download/old.apk", 2000);
        write("logs/app.log", 300);
        write("x/t.tmp", 400);
        write("Documents/notes.txt", 10);
    }

    @Test
    public void junkScanReportsRuleCacheAdResidualAndJunkFilesWithSizes() {
        Junk r = junkScan();
        assertEquals(Collections.singletonList("com.example.junkapp Junk App 1500 ["
                + path("JunkApp/ImageCache") + " 1500 Image cache]"), r.caches);
        assertEquals(Collections.singletonList("Ad cache " + path("JunkAds") + "/ 700"), r.ads);
        assertEquals(Collections.singletonList("App leftovers " + path("OldApp") + " 900"), r.residuals);
        Collections.sort(r.files);
        assertEquals(Arrays.asList("app.log " + path("logs/app.log") + " 300",
                "old.apk " + path("Download/old.apk") + " 2000", "t.tmp " + path("x/t.tmp") + " 400"), r.files);
        assertEquals(Collections.emptyList(), r.errors);
    }

    /** An app the rules leave out: its data folder's tmp file is junk of the file's own size. */
    @Test
    public void aTmpFileInAnAppsDataFolderIsReportedWithItsOwnSize() {
        for (String gone : new String[]{"JunkApp/ImageCache/a.jpg", "JunkApp/ImageCache", "JunkApp"}) {
            assertTrue(new File(storage, gone).delete());
        }
        write("Android/data/com.example.junkapp/a.tmp", 400);
        write("Android/data/com.example.junkapp/files/keep.bin", 5000);
        Junk r = junkScan();
        assertEquals(1, r.caches.size());
        assertTrue(r.caches.get(0), r.caches.get(0).contains(path("Android/data/com.example.junkapp/a.tmp") + " 400 "));
    }

    @Test
    public void residualFolderOfAnInstalledOwnerIsNotReported() {
        new CleanTask(app);
        assertTrue(AssetDatabaseLoader.unpackDatabases(app));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("d").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        ContentValues owner = new ContentValues();
        owner.put("b", 1);
        owner.put("c", PackageNameEncoder.encryptName("com.example.oldapp"));
        db.insert("a", null, owner);
        db.close();
        install("com.example.oldapp", "Old App");
        Junk r = junkScan();
        assertEquals(Collections.emptyList(), r.residuals);
        assertEquals(1, r.ads.size());
    }

    @Test
    public void bigFileScanReportsFilesFromTheLimitUp() {
        write("Movies/big.mp4", 1_000_000);
        write("Movies/small.mp4", 999_999);
        write("backup.zip", 1_200_000);
        List<String> found = new ArrayList<>();
        boolean[] finished = {false};
        Clean clean = new CleanTask(app);
        clean.setBigFileSizeLimit(1_000_000);
        clean.setBigFileCallback(new BigFileScanCallBack() {
            @Override public void onProgress(int progress) { found.add("progress " + progress); }
            @Override public void onFileFound(BigFile f) { found.add(f.getName() + " " + f.getType() + " " + f.getSize()); }
            @Override public void onFinish() { finished[0] = true; }
        });
        clean.startBigFileScan();
        await(() -> finished[0]);
        Collections.sort(found);
        assertEquals(Arrays.asList("backup.zip 7 1200000", "big.mp4 3 1000000"), found);
    }

    @Test
    public void aStorageRootThatCannotBeListedIsReportedOnTheMainThread() {
        // the storage root is a plain file, so it lists nothing
        ShadowEnvironment.setExternalStorageDirectory(write("root", 10).toPath());
        List<String> calls = new ArrayList<>();
        boolean[] finished = {false};
        Clean clean = new CleanTask(app);
        clean.setBigFileCallback(new BigFileScanCallBack() {
            @Override public void onProgress(int progress) { calls.add(progress + " " + (Looper.myLooper() == Looper.getMainLooper())); }
            @Override public void onFileFound(BigFile f) { calls.add(f.getName()); }
            @Override public void onFinish() { finished[0] = true; }
        });
        clean.startBigFileScan();
        await(() -> finished[0]);
        assertEquals(Collections.singletonList("7001 true"), calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void similarScanGroupsTheNearIdenticalPhotos() {
        CameraMedia.photos.clear();
        CameraMedia.photos.add(photo("DCIM/Camera/a.png", false, 0));
        CameraMedia.photos.add(photo("DCIM/Camera/b.png", false, 3));
        CameraMedia.photos.add(photo("DCIM/Camera/c.png", true, 0));
        Robolectric.setupContentProvider(CameraMedia.class, "media");
        List<List<String>> groups = new ArrayList<>();
        boolean[] finished = {false};
        Clean clean = new CleanTask(app);
        clean.setSimilarCallback(new SimilarScanCallBack() {
            @Override public void onFinish() { finished[0] = true; }
            @Override public void onProgress(int value) { groups.add(Collections.singletonList("error " + value)); }
            @Override public void onSimilarFound(PicSimilarInfo info) {
                List<String> names = new ArrayList<>();
                for (PicInfo pic : info.getPics()) {
                    names.add(new File(pic.getPath()).getName());
                }
                Collections.sort(names);
                groups.add(names);
            }
        });
        clean.startSimilarScan();
        await(() -> finished[0]);
        assertEquals(Collections.singletonList(Arrays.asList("a.png", "b.png")), groups);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailsWithTheirLightPixelNextToEachOtherAreTwoBitsApart() {
        long[] hashes = new long[2];
        for (int i = 0; i < 2; i++) {
            Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            thumb.eraseColor(Color.BLACK);
            // hash position 31 in the first thumbnail, 30 in the second
            thumb.setPixel(3, 7 - i, Color.WHITE);
            PicInfo info = new PicInfo("thumb" + i, "0", "0", i, 0);
            PicSimilarityTask.computeHash(thumb, info);
            hashes[i] = info.getHash();
        }
        assertEquals(2, PicSimilarityTask.hammingDistance(hashes[0], hashes[1]));
    }

    @Test
    public void oneAppCacheScanReportsThatAppsRuleFolders() {
        List<String> found = new ArrayList<>();
        boolean[] finished = {false};
        Clean clean = new CleanTask(app);
        clean.setCacheSpecificCallback(new CacheSpecificCallback() {
            @Override public void onError(int code, Throwable t) { found.add("error " + code); }
            @Override public void onStart() { }
            @Override public void onFinish() { finished[0] = true; }
            @Override public void onCacheFound(CacheBeanForOne bean) {
                com.cloud.cleanjunksdk.cacheforone.PathBean p = bean.getPaths().get(0);
                found.add(bean.getPackageName() + " " + bean.getSize() + " " + bean.getPaths().size() + " "
                        + p.getCleanPath() + " " + p.getSize() + " " + p.getCacheJunkDesc());
            }
        });
        clean.startSpecificCache(new ArrayList<>(Collections.singletonList("com.example.junkapp")));
        await(() -> finished[0]);
        assertEquals(Collections.singletonList("com.example.junkapp 1500 1 " + path("JunkApp/ImageCache")
                + " 1500 Image cache"), found);
    }

    @Test
    public void apiKeyCheckRefusesThenRemembersTheRefusalOffline() throws IOException {
        ApiKeyServer server = ApiKeyServer.start();
        System.setProperty(ApiKeyChecker.VERIFY_URL_PROPERTY, server.url());
        try {
            assertEquals("error Api key is invalid", checkApiKey());
            assertEquals(403, app.getSharedPreferences("lorlebex_clean_cache_sdk_shared_pref", Context.MODE_PRIVATE)
                    .getInt("api_key_is_valid_" + app.getPackageName(), 0));
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            assertEquals("error http forbidden", checkApiKey());
        } finally {
            System.clearProperty(ApiKeyChecker.VERIFY_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void un7zExtractsTheRuleArchiveAndRefusesAMissingOne() {
        File dir = new File(app.getCacheDir(), "un7z");
        assertEquals(0, AndUn7z.extract(app.getAssets(), "aaa/ab", dir.getPath()));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "a").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "a"));
        db.close();
        assertEquals(-1, AndUn7z.extract(app.getAssets(), "aaa/none", dir.getPath()));
    }

    private String checkApiKey() {
        String[] result = {null};
        CleanSDK.checkApiKey(app, new CheckSdkCallback() {
            @Override public void onSuccess(Clean clean) { result[0] = "success"; }
            @Override public void onError(String msg) { result[0] = "error " + msg; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    private Junk junkScan() {
        Junk r = new Junk();
        Clean clean = new CleanTask(app);
        clean.setJunkScanCallback(r);
        clean.startJunkScan();
        await(() -> r.finished.size() == 6);
        Collections.sort(r.finished);
        assertEquals(Arrays.asList("onAdvFinish", "onCacheFinish", "onLogFinish", "onResidualFinish",
                "onScanFinish", "onTmpFinish"), r.finished);
        return r;
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private void install(String packageName, String label) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    private String path(String relative) {
        return new File(storage, relative).getAbsolutePath();
    }

    private File write(String relative, int bytes) {
        File file = new File(storage, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** A 64x64 photo: white left half and black right half (turned: top and bottom), with a grey
     * square of the given side in one corner. */
    private File photo(String relative, boolean turned, int spot) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                boolean white = (turned ? y : x) < 32;
                bitmap.setPixel(x, y, x < spot && y < spot ? Color.GRAY : white ? Color.WHITE : Color.BLACK);
            }
        }
        File file = write(relative, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    static class Junk implements JunkScanCallback {
        final List<String> finished = new ArrayList<>();
        final List<String> caches = new ArrayList<>();
        final List<String> ads = new ArrayList<>();
        final List<String> residuals = new ArrayList<>();
        final List<String> files = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override public void onTimeout() { finished.add("onTimeout"); }
        @Override public void onError(int errCode, Throwable e) { errors.add(errCode + " " + e); }
        @Override public void onScanFinish() { finished.add("onScanFinish"); }
        @Override public void onCacheFound(CacheBean b) {
            StringBuilder paths = new StringBuilder();
            for (PathBean p : b.getPathBeans()) {
                paths.append(p.getCleanPath()).append(' ').append(p.getSize()).append(' ').append(p.getJunkDesc());
            }
            caches.add(b.getPackageName() + " " + b.getAppName() + " " + b.getSize() + " [" + paths + "]");
        }
        @Override public void onCacheFinish() { finished.add("onCacheFinish"); }
        @Override public void onTmpFinish() { finished.add("onTmpFinish"); }
        @Override public void onTmpFound(TmpBean b) { files.add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onLogFound(LogBean b) { files.add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onLogFinish() { finished.add("onLogFinish"); }
        @Override public void onApkFound(ApkBean b) { files.add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onAdvFound(AdvBean b) { ads.add(b.getName() + " " + b.getPath() + " " + b.getSize()); }
        @Override public void onAdvFinish() { finished.add("onAdvFinish"); }
        @Override public void onResidualFinish() { finished.add("onResidualFinish"); }
        @Override public void onResidualFound(ResidualBean b) {
            residuals.add(b.getCategory() + " " + b.getPath() + " " + b.getSize());
        }
    }
}
