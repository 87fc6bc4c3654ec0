/*
 * Receives similar-picture scan progress values, each match found, and the scan's end.
 */
package com.cloud.cleanjunksdk.task;

import com.cloud.cleanjunksdk.similar.PicSimilarInfo;

public interface SimilarScanCallBack {
    void onFinish();

    void onSimilarFound(PicSimilarInfo similarFound);

    void onProgress(int value);
}
