/*
 * Lists installed apps as documents, searches them, and copies their APK files to a backup folder.
 * The constructor registers packageReceiver on the application context, so a package being added,
 * removed or replaced calls onDataChanged on the listener, when one is set through
 * setModelChangedListener; clearData unregisters it again. loadItems and search build the same
 * kind of record from each package, sort user and system apps apart, and return user apps first.
 * getViewTypeCreator builds list or grid holders with state-driven backgrounds, while getInjector
 * fills in their icon, name and size.
 */
package com.file.explorer.presenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.trail.TrailNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppsStoreModel extends BaseStoreModel {

    /**
     * Set by setModelChangedListener; while it is null, package broadcasts have no effect.
     */
    public FileStoreContract.OnModelChanged listener;

    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once into a local so the null check and the call see the same value even if the
            // field is replaced in between.
            FileStoreContract.OnModelChanged listener = AppsStoreModel.this.listener;
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    };

    public AppsStoreModel() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and without this scheme the filter would
        // match none of the three actions.
        filter.addDataScheme("package");
        // Each construction registers the receiver once, and one clearData call is needed to undo
        // it.
        AppContextLike.getAppContext().registerReceiver(packageReceiver, filter);
    }

    public void setModelChangedListener(FileStoreContract.OnModelChanged listener) {
        this.listener = listener;
    }

    @Override
    public int getCategory() {
        return 6;
    }

    @Override
    public int defaultLayoutMode() {
        return 0;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_apk_item_file_list;
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_apk_item_file_grid;
    }

    @Override
    public boolean hasThumbnail() {
        return true;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_menu_apps_actions;
    }

    @Override
    public int getMenuRes() {
        return R.menu.explorer_action_app_batch_menu;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public List<DocumentField> loadItems(@Nullable TrailNode path) {
        // Builds one APK-typed document per package returned for the flag from getPackageFlags,
        // then sorts user and system apps separately.
        final PackageManager pm = AppContextLike.getAppContext().getPackageManager();
        final List<PackageInfo> packages = pm.getInstalledPackages(getPackageFlags());
        final List<DocumentField> appsOut = new ArrayList<>();
        final List<DocumentField> systemAppsOut = new ArrayList<>();
        for (PackageInfo pkg : packages) {
            final ApplicationInfo app = pkg.applicationInfo;
            String packageName = pkg.packageName;
            final String displayname = app.loadLabel(pm).toString();
            final String apkPath = app.sourceDir;
            // File.length gives 0 for a missing file, and an empty sourceDir skips the lookup, so
            // docSize stays 0 in both cases.
            long docSize = 0;
            if (!TextUtils.isEmpty(apkPath)) {
                File apkFile = new File(apkPath);
                docSize = apkFile.length();
            }
            // FLAG_SYSTEM decides both the document flags and which of the two output lists the
            // app lands in.
            final boolean isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // system apps get a different set of document flags
            int docFlags = isSystemApp ? 2197 : 149;
            final DocumentField document = new DocumentField(0L,
                    packageName, null, displayname,
                    "application/vnd.android.package-archive", apkPath,
                    pkg.lastUpdateTime, docFlags, docSize, 7);

            if (isSystemApp) {
                systemAppsOut.add(document);
            } else {
                appsOut.add(document);
            }
        }
        // Sorting the two lists separately keeps system apps behind user apps whatever order
        // getFileOrder returns; under an order by name, user apps Zed and Alpha and system app
        // Beta come out Alpha, Zed, Beta rather than Alpha, Beta, Zed.
        final int sortOrder = getFileOrder();
        Comparators.sortList(appsOut, sortOrder);
        Comparators.sortList(systemAppsOut, sortOrder);
        // system apps are listed after the user apps
        appsOut.addAll(systemAppsOut);
        return appsOut;
    }

    @SuppressLint("WrongConstant")
    @Override
    public List<DocumentField> search(TrailNode trailNode, String query) {
        // TextUtils.isEmpty also covers null, so a null or empty query returns the full list from
        // loadItems.
        if (TextUtils.isEmpty(query)) {
            return loadItems(null);
        }
        // The lowercased query is matched against the package name as it stands and against the
        // lowercased label, so the query "Cam" finds the label "Camera", and finds a package name
        // only where that name contains "cam" in lowercase.
        query = query.toLowerCase();
        final PackageManager pm = AppContextLike.getAppContext().getPackageManager();
        final List<PackageInfo> packages = pm.getInstalledPackages(getPackageFlags());
        final List<DocumentField> appsOut = new ArrayList<>();
        final List<DocumentField> systemAppsOut = new ArrayList<>();
        for (PackageInfo pkg : packages) {
            final ApplicationInfo app = pkg.applicationInfo;
            final String packageName = pkg.packageName;
            final String displayName = app.loadLabel(pm).toString();
            final String apkPath = app.sourceDir;
            if (packageName.contains(query) || displayName.toLowerCase().contains(query)) {
                long docSize = 0;
                if (!TextUtils.isEmpty(apkPath)) {
                    File apkFile = new File(apkPath);
                    docSize = apkFile.length();
                }
                final boolean isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // system apps get a different set of document flags
                int docFlags = isSystemApp ? 2197 : 149;
                final DocumentField doc = new DocumentField(0L,
                        packageName, null, displayName,
                        "application/vnd.android.package-archive", apkPath,
                        pkg.lastUpdateTime, docFlags, docSize, 7);


                if (isSystemApp) {
                    systemAppsOut.add(doc);
                } else {
                    appsOut.add(doc);
                }
            }
        }
        final int sortOrder = getFileOrder();
        Comparators.sortList(appsOut, sortOrder);
        Comparators.sortList(systemAppsOut, sortOrder);
        // system apps are listed after the user apps
        appsOut.addAll(systemAppsOut);
        return appsOut;
    }


    @Override
    public void clearData() {
        // Unregisters the receiver registered in the constructor; Android throws
        // IllegalArgumentException for a receiver that is not registered, so this must run once
        // per instance.
        AppContextLike.getAppContext().unregisterReceiver(packageReceiver);
    }

    /**
     * Copies each listed app's APK into an AppBackup folder on external storage, creating the
     * folder if needed. Documents with a null packageName are skipped, and the first document
     * whose APK path does not exist stops the loop with FileNotFoundException, leaving the APKs
     * copied before it in place.
     */
    public void backupApps(List<DocumentField> documents) throws IOException {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        File backupDir = new File(externalStorageDir, "AppBackup");
        if (!backupDir.exists()) {
            // mkdirs returns false when the folder cannot be created, and that is reported as a
            // FileNotFoundException without a message.
            boolean created = backupDir.mkdirs();
            if (!created) {
                throw new FileNotFoundException();
            }
        }
        for (DocumentField field : documents) {
            if (field.packageName == null) {
                continue;
            }
            String apkPath = field.path;
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                throw new FileNotFoundException("not found file:" + apkPath);
            }
            FileUtils.copyFile(apkFile, backupDir);
        }
    }

    @Override
    public ViewTypeCreator<DocumentField> getViewTypeCreator(int viewType) {
        // View type 0 builds list rows; every other value builds grid cells.
        if (viewType == 0) {
            return (adapter, parent) -> {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(getListItemLayout(), parent, false);
                // semi-transparent highlight for pressed and activated rows
                Drawable activated = SelectorDrawableBuilder.newBuilder()
                        .addPressed(-2132614430)
                        .addActivated(-2132614430)
                        .addNormal(0)
                        .build();
                // The selector follows the activated flag that AppsListViewHolder sets on
                // selection, so selected rows keep the highlight after the press ends.
                view.setBackground(activated);
                return new AppsListViewHolder(this, view);
            };
        } else {
            return (adapter, parent) -> {
                View view = LayoutInflater.from(parent.getContext()).inflate(getGridItemLayout(),
                        parent, false);
                GradientDrawable activated = ShapeDrawableBuilder.newBuilder()
                        .radius(UnitUtils.dp2px(4.0F))
                        .strokeWidth(UnitUtils.dp2px(1.0F))
                        .strokeColor(Resource.getColor(R.color.checkBoxHighLight))
                        .build();
                // Only the activated state draws the 4dp rounded, 1dp outline, so a grid cell
                // shows a border only while AppsGridViewHolder marks it activated.
                Drawable actionState = SelectorDrawableBuilder.newBuilder()
                        .addActivated(activated)
                        .addNormal(0)
                        .build();
                view.setBackground(actionState);
                return new AppsGridViewHolder(this, view);
            };
        }

    }

    @Override
    public TargetInjector<DocumentField> getInjector(int viewType) {
        // One binder serves every view type: it loads the icon by package name with the APK mipmap
        // as fallback, and shows the label and the APK size formatted by FileUtil.
        return new TargetInjector<DocumentField>() {

            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter,
                                            DocumentField t, @NonNull ViewTypeHolder holder,
                                            List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                ((PictureView) finder.find(R.id.itemIcon)).loadAppIcon(t.packageName,
                        R.mipmap.ic_file_apk);
                finder.label(R.id.itemName, t.displayName);
                String docSummary = FileUtil.formatFileSize(t.size);
                finder.label(R.id.itemSummary, docSummary);
            }
        };
    }

    /**
     * Shared by loadItems and search so that both list the same set of packages.
     */
    public static int getPackageFlags() {
        // both branches resolve to the same flag value
        if (Utils.isAtLeastN()) {
            return PackageManager.MATCH_UNINSTALLED_PACKAGES;
        }
        return PackageManager.GET_UNINSTALLED_PACKAGES;
    }
}
