/*
 * Walks external storage on a background thread, finds files by extension and reports each hit to
 * a callback on the main thread. scanStorage lists the storage root and hands each subdirectory to
 * scanDirectory, which recurses up to maxDepth levels and publishes a ScannedFile for every match.
 * onProgressUpdate turns each ScannedFile into an ApkBean, TmpBean or LogBean, and onPostExecute
 * then signals completion. The cancelled flag is checked before each entry, and exceptions are
 * passed to onError with codes 1001 to 1006 unless cancelled is set.
 */
package com.cloud.cleanjunksdk.filescan;

import android.os.AsyncTask;
import android.os.Environment;

import com.cloud.cleanjunksdk.task.CleanStatus;
import com.cloud.cleanjunksdk.task.JunkScanCallback;

import java.io.File;

public final class JunkScanTask extends AsyncTask<Object, ScannedFile, Boolean> {

    /**
     * The callback is used without a null check for errors, found files and completion, so it must
     * be non-null.
     */
    public JunkScanCallback callback ;
    /**
     * Top-level directories are scanned at depth 1. With the default of 4, /root/a/b/c/d still has
     * its files reported, but its subdirectories are skipped. With 0, only files directly under
     * the root are checked.
     */
    public int maxDepth =4 ;
    /**
     * Set to true to stop the walk at the next entry. While it is set, caught exceptions are no
     * longer reported.
     */
    public boolean cancelled = false;

    public JunkScanTask(JunkScanCallback callback) {
        this.callback = callback;
    }

    private Boolean scanStorage() {
        File root =Environment.getExternalStorageDirectory();
        if (cancelled)
            return true;

        // A negative maxDepth ends the scan before anything is listed, and it still counts as
        // success.
        if (root == null || !root.exists() || maxDepth < 0)
            return true;

        File[] childs = root.listFiles();
        // listFiles gives null when the root cannot be listed, and the scan then ends quietly.
        if (childs == null)
            return true;

        try{
        for (File child : childs) {
            if (cancelled)
                break;
            try{
                if (child.isFile()) {
                    String filename = child.getName();
                    // The status is updated for every file visited, whether or not it matches.
                    CleanStatus.setStatus(child.getAbsolutePath());
                    // Matching is case-sensitive, so "A.APK" is ignored. Unlike scanDirectory,
                    // this level also accepts .xlog.
                    if (filename.endsWith(".apk") || filename.endsWith(".log") || filename.endsWith(".xlog") || filename.endsWith(".tmp")) {
                        ScannedFile bean = new ScannedFile();
                        bean.setName(child.getName());
                        bean.setPath(child.getAbsolutePath());
                        bean.setSize(child.length());
                        publishProgress(bean);
                    }
                } else {
                    // Skips a top-level directory named android in any case, for example
                    // "Android". Subdirectories are entered only when maxDepth is above 0.
                    if(!child.getName().toLowerCase().equals("android") && maxDepth >0){
                        try{
                            scanDirectory(child, 1);
                        }catch (Exception e){
                            // Code 1004 marks a failure inside a subtree, 1005 a failure on a
                            // single root entry, and 1006 a failure of the loop itself.
                            if(!cancelled){
                                callback.onError(1004,e);
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }catch (Exception e){
                if(!cancelled){
                    callback.onError(1005,e);
                    e.printStackTrace();
                }

            }
        }
        }catch (Exception e){
            if(!cancelled){
                callback.onError(1006,e);
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Lists parent at depth dept, publishes matching files and recurses into subdirectories one
     * level deeper.
     */
    private void scanDirectory(File parent, int dept) {
        if (cancelled)
            return;

        // Guards direct calls with a depth beyond the limit. Recursion already stops at maxDepth
        // on its own.
        if (parent == null || !parent.exists() || dept > maxDepth)
            return;

        File[] childs = parent.listFiles();
        if (childs == null)
            return;

        try{
        for (File child : childs) {
            if (cancelled)
                return;
            try{
                if (child.isFile()) {
                    String filename = child.getName();
                    CleanStatus.setStatus(child.getAbsolutePath());
                    // At these depths only .apk, .log and .tmp match.
                    if (filename.endsWith(".apk") || filename.endsWith(".log") || filename.endsWith(".tmp")) {
                        ScannedFile bean = new ScannedFile();
                        bean.setName(child.getName());
                        bean.setPath(child.getAbsolutePath());
                        bean.setSize(child.length());
                        publishProgress(bean);
                    }
                } else {
                    // Directories at depth maxDepth have their files checked, but their
                    // subdirectories are not entered.
                    if (dept < maxDepth) {
                        try{
                            scanDirectory(child, dept + 1);
                        }catch (Exception e){
                            if(!cancelled){
                                // Codes 1001, 1002 and 1003 match 1004, 1005 and 1006 in
                                // scanStorage, but at nested levels.
                                callback.onError(1001,e);
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }catch (Exception e){
                if(!cancelled){
                    callback.onError(1002,e);
                    e.printStackTrace();
                }

            }

        }
        }catch (Exception e){
            if(!cancelled){
                callback.onError(1003,e);
                e.printStackTrace();
            }

        }
    }

    @Override
    public final Boolean doInBackground(Object... objects) {
        // Always returns true, even after cancellation or caught errors.
        return scanStorage();
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread once the walk returns, including after cancelled is set. It
        // fires the log, tmp and adv finish callbacks in that order.
        super.onPostExecute(aBoolean);
        // 回调已是主线程
        callback.onLogFinish();
        callback.onTmpFinish();
        callback.onAdvFinish();
    }

    @Override
    public final void onProgressUpdate(ScannedFile... values) {
        super.onProgressUpdate(values);
        // Each publishProgress call sends one ScannedFile, so only values[0] is read. A name ends
        // with at most one of these extensions, so at most one callback fires.
        if (values[0].getName().endsWith(".apk")) {
            // apk
            ApkBean bean = new ApkBean();
            bean.setName(values[0].getName());
            bean.setPath(values[0].getPath());
            bean.setSize(values[0].getSize());

            callback.onApkFound(bean);
        }

        if (values[0].getName().endsWith(".tmp")) {
            TmpBean bean = new TmpBean();
            bean.setName(values[0].getName());
            bean.setPath(values[0].getPath());
            bean.setSize(values[0].getSize());

            callback.onTmpFound(bean);
        }

        if (values[0].getName().endsWith(".log") ) {
            LogBean bean = new LogBean();
            bean.setName(values[0].getName());
            bean.setPath(values[0].getPath());
            bean.setSize(values[0].getSize());

            callback.onLogFound(bean);
        }
    }
}
