package com.file.explorer.security;

import com.lorlebex.sdk.data.AppInfo;

import java.util.List;

/**
 * Receives progress and the final result of a security scan.
 */
public interface SecurityCallback {
  /**
   * Start scanning.
   */
  void onStart();

  /**
   * Error occurs.
   */
  void onError(int health);

  /**
   * When each of the apps is scanned, it will return the result of the scanning.
   */
  void onItemScanned(int progress, int appCount, AppInfo appInfo);

  /**
   * Scan complete.
   */
  void onFinished(List<AppInfo> infectedApps);
}
