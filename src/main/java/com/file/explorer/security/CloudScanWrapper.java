/*
 * Adapts the scan listener to a smaller set of callbacks. Cancellation, scan errors and
 * interruption all become onFailure with a matching exception, onFinished is ignored, and progress
 * calls are forwarded to onAppScanned.
 */
package com.file.explorer.security;

import com.lorlebex.sdk.cloudscan.CloudScanListener;
import com.lorlebex.sdk.data.AppInfo;

import java.util.concurrent.CancellationException;

public abstract class CloudScanWrapper extends CloudScanListener {
  public boolean started = false;

  public abstract void onFailure(Throwable throwable);

  public abstract void onScanStarted();

  @Override
  public final void onFinished() {
    // Not handle.
  }

  @Override
  public final void onCancelled() {
    this.onFailure(new CancellationException());
  }

  @Override
  public final void onScanError(int error) {
    this.onFailure(new RuntimeException("Error Code:" + error));
  }

  @Override
  public final void onInterrupted() {
    this.onFailure(new InterruptedException());
  }

  @Override
  public final void onProgress(int progress, int appCount, AppInfo appInfo) {
    // The started flag is never reset, so onScanStarted fires once per instance, before the first
    // onAppScanned.
    if (!started) {
      started = true;
      onScanStarted();
    }
    onAppScanned(progress, appCount, appInfo);
  }

  public abstract void onAppScanned(int progress, int appCount, AppInfo appInfo);

}
