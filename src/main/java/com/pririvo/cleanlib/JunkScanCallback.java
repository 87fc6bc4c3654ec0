/*
 * Receives events from the cache and file tasks, each posted through the main-looper handler, so
 * they arrive on the main thread. Cache results end with onCacheScanFinished; file results end
 * with onFileSearchFinished, onScanFinished and onSearchEnded, in that order.
 */
package com.pririvo.cleanlib;

import com.pririvo.bean.AdBean;
import com.pririvo.bean.ApkBean;
import com.pririvo.bean.CacheBean;
import com.pririvo.bean.LogBean;
import com.pririvo.bean.ResidualBean;
import com.pririvo.bean.TmpBean;

public interface JunkScanCallback {

    void onCacheScanFinished();

    void onCacheFound(CacheBean cacheJunkBean);

    void onFileSearchFinished();

    void onApkFound(ApkBean apkJunkBean);

    void onTmpFound(TmpBean tmpJunkBean);

    void onLogFound(LogBean logJunkBean);

    void onResidualFound(ResidualBean residualJunkFileBean);

    void onAdFound(AdBean adJunkBean);

    void onSearchEnded();

    void onScanStarted();

    void onFileSearchStarted();

    void onProgress(int percent);

    void onScanFinished();

    void onTimeout();
}
