/*
 * Walks all of shared external storage and posts each file ending in .apk, .log or .tmp to the
 * callback through the handler. The first post announces the scan and the file search; the last
 * marks the file search, the scan and the search as ended. A cancel, checked at each file, stops
 * the walk before that final post.
 */
package com.pririvo.task.file;

import android.os.Environment;
import android.os.Handler;

import com.pririvo.bean.ApkBean;
import com.pririvo.bean.LogBean;
import com.pririvo.bean.TmpBean;
import com.pririvo.cleanlib.JunkScanCallback;
import com.pririvo.constant.SuffixConstants;
import com.pririvo.task.ITask;
import com.pririvo.task.TaskState;
import com.pririvo.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FileTask implements Callable<List<ApkBean>>, ITask {

    public final Handler handler;
    public final JunkScanCallback callback;

    public volatile int state = TaskState.STATE_IDLE;

    public FileTask(Handler handler, JunkScanCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public List<ApkBean> call() throws Exception {
        // A null callback or a cancel made before the task started returns here with no callbacks.
        if (callback == null || state == TaskState.STATE_DONE) {
            return null;
        }
        state = TaskState.STATE_PENDING;
        run();
        return null;
    }

    @Override
    public void run() {
        state = TaskState.STATE_RUNNING;
        // With no external storage it returns before any callback, and the state stays RUNNING.
        if (!Environment.getExternalStorageDirectory().exists()) {
            return;
        }
        final File externalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (!externalPath.exists()) {
            return;
        }
        ArrayList<String> authList = new ArrayList<>();
        handler.post(() -> {
            callback.onScanStarted();
            callback.onFileSearchStarted();
        });
        // The whole tree is collected before state is checked, so a cancel during this call takes
        // effect only at the first file.
        List<File> fileList = FileUtils.listFilesRecursively(externalPath, authList);
        if (fileList != null) {
            for (File file : fileList) {
                if (state != TaskState.STATE_RUNNING) {
                    return;
                }
                String fileName = file.getName();
                // Checks run in the order .apk, .log, .tmp, and endsWith is case-sensitive, so a
                // file named a.APK matches none of them.
                if (fileName.endsWith(SuffixConstants.APK_SUFFIX)) {
                    long size = file.length();
                    ApkBean apkJunkBean = new ApkBean();
                    apkJunkBean.setName(file.getName());
                    apkJunkBean.setPath(file.getAbsolutePath());
                    apkJunkBean.setSize(file.length());
                    handler.post(() -> callback.onApkFound(apkJunkBean));
                } else if (file.getName().endsWith(SuffixConstants.LOG_SUFFIX)) {
                    long size = file.length();
                    LogBean logJunkBean = new LogBean();
                    logJunkBean.setName(fileName);
                    logJunkBean.setPath(file.getAbsolutePath());
                    logJunkBean.setSize(file.length());
                    handler.post(() -> callback.onLogFound(logJunkBean));
                } else if (fileName.endsWith(SuffixConstants.TMP_SUFFIX)) {
                    long size = file.length();
                    TmpBean tmpJunkBean = new TmpBean();
                    tmpJunkBean.setName(fileName);
                    tmpJunkBean.setPath(file.getAbsolutePath());
                    tmpJunkBean.setSize(file.length());
                    handler.post(() -> callback.onTmpFound(tmpJunkBean));
                }
            }
        }
        // One post keeps the three end events together and in order, after every earlier
        // found-post, since the handler's queue delivers messages in the order they were posted.
        handler.post(() -> {
            callback.onFileSearchFinished();
            callback.onScanFinished();
            callback.onSearchEnded();
        });
        // Set after the final post, so getState reads DONE here only once the walk has finished or
        // the task was cancelled.
        state = TaskState.STATE_DONE;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void cancel() {
        state = TaskState.STATE_DONE;
    }
}
