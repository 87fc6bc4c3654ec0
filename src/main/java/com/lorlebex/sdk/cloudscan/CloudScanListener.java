package com.lorlebex.sdk.cloudscan;

import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.PkgInfo;

import java.util.List;

/**
 * Callbacks of scanInstalledApps and scanFiles, all delivered on the main thread by
 * CloudScanClient's handler, in this order: onFinished (sent when the scan starts), onResults
 * (the packages to scan), onProgress per app, then onScanComplete, or onScanError or onCancelled.
 */
public abstract class CloudScanListener {

    /**
     * Message 1, sent before the package list is built: it marks the start of the scan.
     */
    public abstract void onFinished();

    /**
     * The packages that are about to be sent to the server.
     */
    public abstract void onResults(int total, List<PkgInfo> pkgInfos);

    /**
     * One app scanned; index runs from 1 to total.
     */
    public abstract void onProgress(int index, int total, AppInfo appInfo);

    /**
     * Every result, after the last onProgress.
     */
    public abstract void onScanComplete(List<AppInfo> appInfos);

    /**
     * The scan failed with a code of CloudScanClient.toErrorCode.
     */
    public abstract void onScanError(int errorCode);

    /**
     * cancel() was called and the scan reached its next app.
     */
    public abstract void onCancelled();

    /**
     * Message 6 of the client's handler, which no code path of this SDK sends.
     */
    public abstract void onInterrupted();
}
