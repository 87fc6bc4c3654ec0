/*
 * Finds non-empty cache folders under other apps' Android/data folders and posts each one, with
 * its app label, to the callback through the handler. Before Android 11 it walks the folders as
 * plain files; from Android 11 on it walks the granted document tree instead. Every loop step
 * checks the volatile state, so a cancel from another thread ends the walk at the next entry and
 * skips the finish callback. Results are only posted, and call() returns null.
 */
package com.pririvo.task.cache;

import static com.pririvo.constant.FileConstants.CACHE_DIR_NAME;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.renrafen.lib.config.GlobalConfig;
import com.pririvo.bean.CacheBean;
import com.pririvo.cleanlib.JunkScanCallback;
import com.pririvo.constant.UriConstants;
import com.pririvo.task.ITask;
import com.pririvo.task.TaskState;
import com.pririvo.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CacheTask implements Callable<List<CacheBean>>, ITask {

    public final JunkScanCallback callback;
    public Handler handler;
    /**
     * Written by the worker thread and by cancel from other threads; volatile makes each side see
     * the other's write.
     */
    public volatile int state = TaskState.STATE_IDLE;

    public CacheTask(Handler handler, JunkScanCallback callback) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public List<CacheBean> call() throws Exception {
        // A null callback or a cancel made before the task ran leaves the state DONE, so the scan
        // loops exit at their first entry.
        if (callback == null) {
            state = TaskState.STATE_DONE;
        } else if (state != TaskState.STATE_DONE) {
            state = TaskState.STATE_RUNNING;
        }
        scanExternalCache();
        return null;
    }

    private void scanExternalCache() {
        final Context c = GlobalConfig.getInstance().getGlobalContext();
        PackageManager pm = c.getPackageManager();
        if (!Environment.getExternalStorageDirectory().exists()) {
            return;
        }
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        // Android 11 (R) and later block direct file access to Android/data, so from R on the scan
        // reads the document tree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            scanDocumentTree(c);
        } else {
            File rootFile = new File(dataPath);
            if (!rootFile.exists()) {
                return;
            }
            File[] files = rootFile.listFiles();
            List<CacheBean> resultList = new ArrayList<>();
            String packg = c.getPackageName();
            if (files != null) {
                for (File pkgDir : files) {
                    if (state != TaskState.STATE_RUNNING) {
                        return;
                    }
                    String pk = pkgDir.getName();
                    // Skips the scanning app's own package and any plain file at this level.
                    if (!TextUtils.equals(pk, packg) && pkgDir.isDirectory()) {
                        File[] childes = pkgDir.listFiles();
                        // listFiles gives null for an unreadable folder; that package is skipped.
                        if (childes == null) {
                            continue;
                        }
                        for (File cache : childes) {
                            if (state != TaskState.STATE_RUNNING) {
                                return;
                            }
                            // Only a direct child named cache counts: data/<pkg>/cache is
                            // reported, but data/<pkg>/files/cache is not.
                            if (TextUtils.equals(cache.getName(), CACHE_DIR_NAME) && cache.isDirectory()) {
                                long size = FileUtils.sizeOf(cache);
                                // Empty cache folders are not reported.
                                if (size > 0) {
                                    CacheBean cacheJunkBean = new CacheBean();
                                    cacheJunkBean.setPackageName(pk);
                                    cacheJunkBean.setSize(size);
                                    cacheJunkBean.setPath(cache.getAbsolutePath());
                                    try {
                                        // The folder name is used as the package name; if no such
                                        // package is installed, the lookup throws and the label
                                        // stays unset.
                                        PackageInfo pi = pm.getPackageInfo(pk, PackageManager.GET_ACTIVITIES);
                                        String nm = pi.applicationInfo.loadLabel(pm).toString();
                                        cacheJunkBean.setLabel(nm);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Only entries with a label are reported, so folders with no
                                    // matching installed app are dropped.
                                    if (!TextUtils.isEmpty(cacheJunkBean.getLabel())) {
                                        resultList.add(cacheJunkBean);
                                        // The bean is built on this worker thread and handed over;
                                        // the callback runs later on the handler's thread.
                                        handler.post(() -> callback.onCacheFound(cacheJunkBean));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Posted even when nothing was found or listFiles returned null. A cancel ends this
            // branch early without posting it.
            handler.post(callback::onCacheScanFinished);
        }
    }

    /**
     * Same two-level walk as the file branch, over DocumentFile entries of the granted tree; each
     * bean also stores the cache folder's content Uri. Completion is reported when the grant check
     * fails, the root is null or the walk ends, but not after a cancel.
     */
    private void scanDocumentTree(Context context) {
        if (callback == null) {
            return;
        }
        // Reports completion at once when the FileUtils.j check fails.
        if (!FileUtils.hasDataTreeGrant(context)) {
            handler.post(callback::onCacheScanFinished);
            return;
        }
        Uri treeUri = Uri.parse(UriConstants.ANDROID_DATA_TREE_URI);
        DocumentFile root = DocumentFile.fromTreeUri(context, treeUri);
        PackageManager pm = context.getPackageManager();
        // fromTreeUri can return null; completion is still reported, with no results.
        if (root == null) {
            handler.post(callback::onCacheScanFinished);
            return;
        }
        // A root that is not a directory still reaches the finish post below, with no results.
        if (root.isDirectory()) {
            DocumentFile[] files = root.listFiles();
            for (DocumentFile documentFile : files) {
                if (state != TaskState.STATE_RUNNING) {
                    return;
                }
                String pk = documentFile.getName();
                // Unlike the file branch, the app's own package is not skipped here.
                if (documentFile.isDirectory()) {
                    DocumentFile[] documentFiles = documentFile.listFiles();
                    for (DocumentFile cache : documentFiles) {
                        if (state != TaskState.STATE_RUNNING) {
                            return;
                        }
                        if (TextUtils.equals(cache.getName(), CACHE_DIR_NAME) && cache.isDirectory()) {
                            long size = FileUtils.sizeOf(cache);
                            if (size > 0) {
                                CacheBean cacheJunkBean = new CacheBean();
                                cacheJunkBean.setPackageName(pk);
                                cacheJunkBean.setSize(size);
                                // The stored path is the content Uri's path, not a filesystem
                                // path.
                                cacheJunkBean.setPath(cache.getUri().getPath());
                                cacheJunkBean.setUri(cache.getUri());
                                try {
                                    PackageInfo pi = pm.getPackageInfo(pk, PackageManager.GET_ACTIVITIES);
                                    String nm = pi.applicationInfo.loadLabel(pm).toString();
                                    cacheJunkBean.setLabel(nm);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(cacheJunkBean.getLabel())) {
                                    handler.post(() -> callback.onCacheFound(cacheJunkBean));
                                }
                            }
                        }
                    }
                }
            }
        }
        handler.post(callback::onCacheScanFinished);
    }

    @Override
    public void run() {
        // Entry point for ITask callers: marks the task running and scans; the executor goes
        // through call() instead.
        state = TaskState.STATE_RUNNING;
        scanExternalCache();
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void cancel() {
        // Only changes the state; the walk sees it at its next loop check, and results already
        // posted still reach the callback.
        state = TaskState.STATE_DONE;
    }
}
