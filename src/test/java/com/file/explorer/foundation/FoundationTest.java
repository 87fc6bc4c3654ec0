package com.file.explorer.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.View.MeasureSpec;

import com.bumptech.glide.Glide;
import com.file.explorer.foundation.bean.ApkInfo;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DiskInfo;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.VolumeInfo;
import com.file.explorer.foundation.initialized.GlideApp;
import com.file.explorer.foundation.initialized.GlideRequests;
import com.file.explorer.foundation.preference.ABPreferences;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.foundation.utils.StorageUtils;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.foundation.view.MeasureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import storage.core.app.prefs.provider.PrefsProvider;

/** The foundation's jobs, through the app's Application (FileMasterAppContext). */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void eachNamedPreferenceStoreKeepsItsOwnValues() {
        KeyValueStore app = PrefsProvider.get("app");
        assertSame(app, PrefsProvider.get("app"));
        app.put("first_open_time", 1234L);
        app.put("notify_clean", false);
        app.put("select_language", "de");
        app.put("langs", Collections.singleton("de"));
        PrefsProvider.get("clean").put("first_open_time", 99L);

        assertEquals(1234L, app.getLong("first_open_time"));
        assertFalse(app.getBoolean("notify_clean", true));
        assertEquals("de", app.getString("select_language", "en"));
        assertEquals(Collections.singleton("de"), app.getStringSet("langs", null));
        assertEquals(99L, PrefsProvider.get("clean").getLong("first_open_time", 0));
        // Missing keys give the store's default, or the caller's.
        assertEquals(0L, app.getLong("last_boost_time"));
        assertTrue(app.getBoolean("notify_charging", true));
        app.remove("notify_clean");
        assertTrue(app.getBoolean("notify_clean", true));
    }

    @Test
    public void aMeasureViewKeepsItsRatioFromEitherExactSide() {
        MeasureView view = new MeasureView(RuntimeEnvironment.getApplication());
        view.setAspectRatio(0.5f);
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        assertEquals(100, view.getMeasuredHeight());
        view.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(200, view.getMeasuredWidth());
    }

    @Test
    public void aBookmarkOpensItsFileUntilTheFileIsGone() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[42]);
        }
        Bookmark bookmark = new Bookmark(null, file.getPath(), "holiday.mp4",
                DocumentField.TYPE_VIDEO, "video/mp4", 0L, 0);
        DocumentField document = bookmark.toDocumentField();
        assertNotNull(document);
        assertEquals(42L, document.size);
        assertEquals(DocumentField.TYPE_VIDEO, document.type);
        assertEquals(file.getPath(), document.getEntryKey());
        assertEquals(DocumentField.TYPE_ARCHIVE, DocumentField.typeOf("application/zip", null));
        assertEquals(DocumentField.TYPE_IMAGE, DocumentField.typeOf(null, "/sdcard/DCIM/a.JPG"));

        assertTrue(file.delete());
        assertNull(bookmark.toDocumentField());
    }

    @Test
    public void volumeLabelsFollowTheDiskFlags() {
        Application app = RuntimeEnvironment.getApplication();
        DiskInfo sd = new DiskInfo("disk:179,64", DiskInfo.FLAG_SD);
        sd.label = "SanDisk";
        assertEquals("SanDisk SD card", StorageUtils.getVolumeLabel(app, new VolumeInfo("public:179,65", 0, sd, null)));
        DiskInfo usb = new DiskInfo("disk:8,0", DiskInfo.FLAG_USB);
        usb.label = "Generic Flash";
        assertEquals("USB drive", StorageUtils.getVolumeLabel(app, new VolumeInfo("public:8,1", 0, usb, null)));
        VolumeInfo named = new VolumeInfo("public:8,1", 0, usb, null);
        named.fsLabel = "BACKUP";
        assertEquals("BACKUP", StorageUtils.getVolumeLabel(app, named));
        String path = app.getFilesDir().getPath();
        ShadowStatFs.registerStats(path, 1000, 300, 250);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, StorageUtils.getPathStorageSize(path, true));
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, StorageUtils.getPathStorageSize(path, false));
    }

    @Test
    public void glideMakesTheAppsRequestsAndLoadsApkIcons() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(GlideApp.withContext(app) instanceof GlideRequests);
        assertFalse(Glide.get(app).getRegistry()
                .getModelLoaders(new ApkInfo(app.getPackageName(), true)).isEmpty());
        assertTrue(Glide.get(app).getRegistry().getRegisteredResourceClasses(
                ApkInfo.class, Drawable.class, Drawable.class).contains(Drawable.class));
    }

    @Test
    public void aCategoryTravelsInTheIntentThatOpensIt() {
        Category category = new Cate(6, "Installed apps").withLinkedCategory(new Cate(7, "APKs"), "Apps", 5);
        Intent sent = new Intent().putExtra("category", category);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(Category.class.getClassLoader());

        Category read = received.getParcelableExtra("category");
        assertEquals("Apps", read.name);
        assertEquals(6, read.getMineCate().type);
        assertTrue(read.hasSibling());
        assertEquals("APKs", read.getSiblingCate().name);
        assertFalse(read.hasChildCate());
    }

    @Test
    public void theAbGroupIsDrawnOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, ABPreferences.getFirstOpenGroup(app));
        Utils.assignAbGroup(app);
        int group = ABPreferences.getFirstOpenGroup(app);
        assertTrue(group == 0 || group == 1);
        assertEquals(group == 1, ABPreferences.isGroupOne(app));
        Utils.assignAbGroup(app);
        assertEquals(group, ABPreferences.getFirstOpenGroup(app));
    }
}
