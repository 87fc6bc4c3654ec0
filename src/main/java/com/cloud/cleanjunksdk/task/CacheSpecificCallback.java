/*
 * Receives start, each cache entry found, completion and coded errors of a per-app cache scan.
 */
package com.cloud.cleanjunksdk.task;

import com.cloud.cleanjunksdk.cacheforone.CacheBeanForOne;

public interface CacheSpecificCallback {

    void onError(int code, Throwable t);

    void onStart();

    void onFinish();

    void onCacheFound(CacheBeanForOne cacheBean);

}
