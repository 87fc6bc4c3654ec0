/*
 * Callback contract for a scan: reports each found path, then completion.
 */
package com.cloud.cleanjunksdk.a;

public abstract class ScanListener {
    public abstract void onPathFound(String str);

    public abstract void onScanFinished();
}
