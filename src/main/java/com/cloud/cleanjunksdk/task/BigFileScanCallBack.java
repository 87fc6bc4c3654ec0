/*
 * Receives big-file scan progress, each file found, and the scan's end.
 */
package com.cloud.cleanjunksdk.task;

import com.cloud.cleanjunksdk.bigfile.BigFile;

public interface BigFileScanCallBack {
    void onProgress(int progress);
    void onFileFound(BigFile bigFile);
    void onFinish();
}
