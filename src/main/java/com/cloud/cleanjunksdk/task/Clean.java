/*
 * Defines the scanning API for junk, big-file, per-app cache and similar-picture scans. Each scan
 * has a callback setter, a start and a stop. The API also sets a big-file size limit and a
 * junk-scan timeout.
 */
package com.cloud.cleanjunksdk.task;

import java.util.ArrayList;

public interface Clean {

    void startJunkScan();

    void setJunkScanCallback(JunkScanCallback callback);

    void cancel();

    void startBigFileScan();

    void setBigFileSizeLimit(long sizeLimitInBytes);

    void stopBigFileScan();

    void setBigFileCallback(BigFileScanCallBack callback);

    void startSpecificCache(ArrayList<String> pkgList);

    void stopSpecificCache();

    void setCacheSpecificCallback(CacheSpecificCallback callback);

    void setTimeout(int timeout);

    void startSimilarScan();

    void stopSimilarScan();

    void setSimilarCallback(SimilarScanCallBack callback);
}
