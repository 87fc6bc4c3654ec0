package com.cloud.cleanjunksdk.task;

import com.cloud.cleanjunksdk.ad.AdvBean;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.filescan.ApkBean;
import com.cloud.cleanjunksdk.filescan.LogBean;
import com.cloud.cleanjunksdk.filescan.TmpBean;
import com.cloud.cleanjunksdk.residual.ResidualBean;

/**
 * Callback for the combined junk scan; the cache, ad, junk file and residual tasks run in parallel
 * and all report here.
 */
public interface JunkScanCallback {
    //scan timed out
    void onTimeout();

    /**
     * errCode 4001 is sent when the asset databases cannot be unpacked.
     */
    void onError(int errCode, Throwable e);

    public void onScanFinish();

    //cache start
    public void onCacheFound(CacheBean cacheInfo);

    //cache finish
    void onCacheFinish();

    // tmp finish
    void onTmpFinish();

    //tmp method
    public void onTmpFound(TmpBean cacheInfo);

    //log start
    void onLogFound(LogBean logInfo);

    //log finish
    void onLogFinish();

    //apk
    public void onApkFound(ApkBean apkFileInfo);

    //AD start
    public void onAdvFound(AdvBean advInfo);

    //AD finish
    void onAdvFinish();

    // residual finish
    void onResidualFinish();

    //residual method
    public void onResidualFound(ResidualBean cacheInfo);
}
