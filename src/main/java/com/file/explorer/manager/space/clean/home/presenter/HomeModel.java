/*
 * Supplies the home screen's data from a key-value store named "app" and from an ExplorerService
 * slice that may be absent. Every service-backed call falls back to null, an empty list or false
 * when the slice is null. The model keeps at most one service observer at a time: setObserver
 * swaps the old one out before adding the new, and unregisterObserver and finalize both clear it.
 * The category list is built fresh from string and icon resources on each call.
 */
package com.file.explorer.manager.space.clean.home.presenter;

import android.content.res.Resources;

import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;

import com.file.explorer.foundation.archive.StoragePermissionModel;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.manager.space.clean.R;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HomeModel extends StoragePermissionModel implements Home.Model {

    public final KeyValueStore prefs = PrefsProvider.get("app");
    /**
     * Looked up once at construction; may be null, and every method below checks it before use.
     */
    public final ExplorerService explorerService
            = SliceComponent.getDefault().getSlice(ExplorerService.class);

    /**
     * The one observer this model has registered with the service, or null.
     */
    public ExplorerService.ExplorerServiceObserver observer;

    @Override
    public StorageRoot getStorageRoot() {
        if (explorerService != null)
            return explorerService.getStorageRoot();
        return null;
    }

    /**
     * Does nothing when the service is absent. Otherwise it removes the previous observer before
     * storing and adding the new one, so repeated calls never leave two observers registered.
     * Passing null only unregisters.
     */
    public void setObserver(ExplorerService.ExplorerServiceObserver observer) {
        if (explorerService == null)
            return;
        ExplorerService.ExplorerServiceObserver lastObserver = this.observer;
        if (lastObserver != null)
            explorerService.removeObserver(lastObserver);
        this.observer = observer;
        if (observer != null)
            explorerService.addObserver(observer);
    }

    @Override
    public void unregisterObserver() {
        setObserver(null);
    }

    @Override
    public void finalize() throws Throwable {
        // Backstop so a model that is collected without unregisterObserver does not leave its
        // observer attached to the service.
        setObserver(null);
        super.finalize();
    }

    @Override
    public boolean isConfirmEnabled() {
        // Defaults to true, so a fresh install asks before each bookmark delete until
        // disableConfirm stores false.
        return prefs.getBoolean("ask_confirm", true);
    }

    @Override
    public void disableConfirm() {
        prefs.put("ask_confirm", false);
    }

    @Override
    public List<DocumentField> getRecentDocuments() {
        return explorerService == null ? Collections.<DocumentField>emptyList()
                : explorerService.getRecentDocuments();
    }

    @Override
    public List<Bookmark> getBookmarks() {
        return explorerService == null ? Collections.<Bookmark>emptyList()
                : explorerService.getBookmarks();
    }

    @Override
    public boolean deleteBookmark(Bookmark bookmark) {
        // Short-circuits to false without a service, which the presenter reports as a failed
        // delete.
        return explorerService != null && explorerService.removeBookmark(bookmark);
    }

    @Override
    public List<Category> getCategories() {
        // Returns six categories in display order, each a new list per call. Images, video and
        // audio pair an outer Cate with a sub-category carrying the same label (ids 0/1, 2/3,
        // 4/5). Apps links installed apps (6) to APK files (7) under the separate home label.
        // Downloads (8) and archives (9) only carry an icon.
        List<Category> catelog = new ArrayList<>();

        Resources r = Resource.getResource();
        String label = r.getString(R.string.app_home_category_images);
        Category category = new Cate(0, label)
                .withSubCategory(new Cate(1, label),
                        null, R.mipmap.ic_category_images);
        catelog.add(category);

        label = r.getString(R.string.app_home_category_video);
        category = new Cate(2, label)
                .withSubCategory(new Cate(3, label),
                        null, R.mipmap.ic_category_videos);
        catelog.add(category);

        label = r.getString(R.string.app_home_category_audio);
        category = new Cate(4, label)
                .withSubCategory(new Cate(5, label),
                        null, R.mipmap.ic_category_audio);
        catelog.add(category);

        label = r.getString(R.string.app_home_category_apps);
        // Unlike the entries above, the outer and linked Cate use their own strings, and the home
        // label goes in as the third argument.
        category = new Cate(6, r.getString(R.string.app_install_apps))
                .withLinkedCategory(new Cate(7, r.getString(R.string.app_apks)),
                        label, R.mipmap.ic_category_apps);
        catelog.add(category);

        label = r.getString(R.string.app_home_category_downloads);
        category = new Cate(8, label)
                .withIcon(R.mipmap.ic_category_downloads);
        catelog.add(category);

        label = r.getString(R.string.app_home_category_archives);
        category = new Cate(9, label)
                .withIcon(R.mipmap.ic_category_archives);
        catelog.add(category);

        return catelog;
    }
}
