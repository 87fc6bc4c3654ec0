/*
 * Runs one clean job as an Rx stream. It asks the registered CleanService's SystemCacheService to
 * clear the given package caches and deletes each selector's file or folder directly. It then
 * waits for the package clears to finish and asks the media scanner to rescan the folders
 * involved. The observer receives an app name (or the package) for each cleared package, the path
 * for each selector and finally an empty string before completion.
 */
package com.file.explorer.clean;

import android.app.Application;
import android.media.MediaScannerConnection;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.Slice;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.utils.base.AppUtils;

import com.cloud.cleanjunksdk.tools.SDCardTools;
import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.foundation.service.CleanService;
import com.file.explorer.foundation.service.SystemCacheService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class CleanActionService implements Slice {

    public final List<String> paths;
    public final List<SizeSelector> selectors;

    public CleanActionService(final List<String> paths,
                              final List<SizeSelector> selectors) {
        this.paths = paths;
        this.selectors = selectors;
    }

    @Override
    public final Class<?> getKeyClass() {
        return CleanActionService.class;
    }

    public void cleanAndObserve(final RxLifecycle lifecycle,
                                final Observer<String> observer) {

        final CleanService slice = SliceComponent.getDefault()
                .getSlice(CleanService.class);
        // With no CleanService registered, the error goes straight to the observer and nothing is
        // cleaned.
        if (slice == null) {
            observer.onError(
                    new UnsupportedOperationException("Clean Service is null"));
            return;
        }

        final SystemCacheService service = slice.getSystemCacheService();

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The latch makes the subscribe thread wait for the package clears, which report
                // through callbacks; it opens once every package has reported, or at once when
                // there are none.
                final CountDownLatch latch = new CountDownLatch(1);
                final Application appContext = AppContextLike.getAppContext();
                // 清理包缓存信息
                if (paths != null && !paths.isEmpty()) {
                    final int size = paths.size();
                    service.clearPaths(paths, new SystemCacheService.ActionCall() {

                        // Both onSuccess and onError increase this count, so a failed package
                        // still counts toward completion; with 3 packages, the latch opens on the
                        // third callback whatever the outcomes.
                        int completedCount = 0;

                        void onItemDone(String path) {
                            completedCount++;
                            // 缓存多为app应用信息，缓存清理完成之后，获取应用name回调
                            String appName = AppUtils.getAppName(appContext, path);
                            appName = appName != null ? appName : path;
                            emitter.onNext(appName);
                            if (completedCount == size) {
                                latch.countDown();
                            }
                        }

                        @Override
                        public void onSuccess(String path) {
                            onItemDone(path);
                        }

                        @Override
                        public void onError(String path) {
                            onItemDone(path);
                        }
                    });
                } else {
                    latch.countDown();
                }

                Set<String> needScans = new HashSet<>();
                if (selectors != null) {
                    for (SizeSelector selector : selectors) {
                        String path = selector.getPath();
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        int type = selector.getType();
                        // file-based junk types whose folders are rescanned afterwards
                        if (type == 9
                                || type == 10
                                || type == 6
                                || type == 5
                                || type == 7
                                || type == 8) {
                            // A selected folder is rescanned itself, and a selected file has its
                            // parent folder rescanned; the set holds a folder once even when
                            // several of its files were deleted.
                            if (file.isDirectory()) {
                                needScans.add(path);
                            } else {
                                needScans.add(file.getParentFile().getAbsolutePath());
                            }
                        }

                        // Deletion runs on the subscribe thread, and a failure is only logged so
                        // the loop moves on; the path is emitted whether or not the deletion
                        // worked.
                        if (file.exists()) {
                            try {
                                SDCardTools.deleteFile(file);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        emitter.onNext(path);
                    }
                }
                // 等待系统缓存清理完毕
                latch.await();
                // 媒体刷新
                if (!needScans.isEmpty()) {
                    // Because the rescan runs after the wait, it sees both the file deletions and
                    // the package clears; passing null MIME types and a null callback lets the
                    // scanner work out the types and report nothing back.
                    String[] data = new String[needScans.size()];
                    needScans.toArray(data);
                    MediaScannerConnection.scanFile(appContext, data, null, null);
                }
                // The empty string tells the observer the job is done, just before onComplete.
                emitter.onNext("");
                emitter.onComplete();
            }
        }).compose(lifecycle.withObservable())
                .compose(RxLifecycle.applySchedulerObservable())
                .subscribe(observer);
    }
}
