/*
 * Turns on two DownloadManager options through reflection: access to all downloads on a manager,
 * and a query filter limited to entries visible in the downloads UI.
 */
package com.file.explorer.presenter;

import android.app.DownloadManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DownloadManagerUtils {
  // Hidden framework API, reached through reflection
  public static void enableAccessAllDownloads(DownloadManager manager) {
    try {
      // The setter is looked up by name with a primitive boolean parameter; if lookup or
      // invocation fails, the stack trace is printed and the manager is left as it was.
      Method method = DownloadManager.class.getMethod(
              "setAccessAllDownloads", new Class[]{Boolean.TYPE});
      method.invoke(manager, Boolean.TRUE);
    } catch (IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  public static void enableOnlyIncludeVisible(DownloadManager.Query query) {
    try {
      // Same lookup and failure handling as above, applied to the query.
      Method method = DownloadManager.Query.class.getMethod(
              "setOnlyIncludeVisibleInDownloadsUi", new Class[]{Boolean.TYPE});
      method.invoke(query, Boolean.TRUE);
    } catch (IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | NoSuchMethodException e) {
      e.printStackTrace();
    }
  }
}
