/*
 * Wraps one process-wide cloud-scan client, which starts initializing as soon as the singleton is
 * built. Scan requests made before initialization finishes are stored as runnables in
 * pendingTasks. Either init callback records the status, sets initialized, then runs and clears
 * the stored requests, so each one re-enters startScan and either scans the installed apps or
 * reports the init error code to its listener. clearPendingTasks drops requests not yet run, and
 * release cancels the client.
 */
package com.file.explorer.security;

import android.content.Context;

import com.lorlebex.sdk.cloudscan.CloudScanClient;
import com.lorlebex.sdk.cloudscan.CloudScanListener;
import com.lorlebex.sdk.cloudscan.InitListener;
import com.lorlebex.sdk.data.Region;

import java.util.ArrayList;
import java.util.List;

public final class SecurityManager {

  public final static int PROGRESS_MAX = 100;

  public final static int STATUS_SUCCESS = 200;

  public final static int STATUS_0 = 0;

  public final static int STATUS_1 = 1;

  public final static int STATUS_2 = 2;

  public final static int STATUS_3 = 3;

  public final static int STATUS_4 = 4;

  public final static int STATUS_5 = 5;

  public final static int STATUS_6 = 6;

  public final static int STATUS_7 = 7;

  public final static int STATUS_8 = 8;

  /**
   * Connection and read timeouts in ms for the shared client.
   */
  public final static int CONNECT_TIMEOUT = 7000;

  public final static int READ_TIMEOUT = 10000;

  /**
   * Holds STATUS_SUCCESS, or the SDK error code once initialization has failed.
   */
  public int initStatus = STATUS_0;

  public boolean shutdownRequested;

  public boolean initialized = false;

  /**
   * Guarded by its own lock; holds scan requests waiting for initialization to finish.
   */
  public final List<Runnable> pendingTasks = new ArrayList();

  public CloudScanClient client;

  public Context context;

  public static SecurityManager instance;

  /**
   * Lazy creation with a double check. The Context from the first call is kept for the life of the
   * process, and the arguments of later calls are ignored.
   */
  public static SecurityManager getInstance(Context context) {
    if (instance == null) {
      synchronized (SecurityManager.class) {
        if (instance == null) {
          instance = new SecurityManager(context);
        }
      }
    }
    return instance;
  }

  private void initClient(InitListener callback) {
    client.init(callback);
  }

  public SecurityManager(Context context){
    this.context = context;
    client = new CloudScanClient.Builder(context)
            .setRegion(Region.INTL)
            .setConnectionTimeout(CONNECT_TIMEOUT)
            .setSocketTimeout(READ_TIMEOUT)
            .build();
    initialized = false;
    initClient(new InitListener() {
      @Override
      public void onInitError(int errorCode) {
        // Failure also marks initialized, so later scans report this code via the listener's
        // onScanError() instead of queueing.
        initStatus = errorCode;
        initialized = true;
        // Queued scans now report the error code through their listeners
        synchronized (pendingTasks) {
          for (Runnable runnable : pendingTasks) {
            runnable.run();
          }
          pendingTasks.clear();
        }
      }

      @Override
      public void onInitSuccess() {
        initStatus = STATUS_SUCCESS;
        initialized = true;
        // Run scans that were requested before initialization finished
        synchronized (pendingTasks) {
          for (Runnable runnable : pendingTasks) {
            runnable.run();
          }
          pendingTasks.clear();
        }
      }
    });
  }


  public void clearPendingTasks() {
    synchronized (pendingTasks) {
      pendingTasks.clear();
    }
  }

  public void release() {
    if (shutdownRequested) {
      shutdownRequested = true;
    } else {
      client.cancel();
    }
  }

  public void initCloudScan(Context context, SecurityCallback callback) {
    CloudScanClient cloudScanClient = new CloudScanClient.Builder(context)
            .setRegion(Region.INTL)
            .setConnectionTimeout(30000)
            .setSocketTimeout(30000)
            .build();

    InitListener initListener = new InitListener() {
      @Override
      public void onInitError(int i) {
      }

      @Override
      public void onInitSuccess() {
      }

    };
    cloudScanClient.init(initListener);
  }

  /**
   * Before initialization finishes, the request is queued and retried from the init callback.
   * After that it either starts a scan or calls onScanError with the stored code directly on the
   * caller's thread.
   */
  public void startScan(CloudScanListener listener) {
    if(initialized) {
      if (initStatus == STATUS_SUCCESS) {
        client.scanInstalledApps(listener);
      } else {
        listener.onScanError(initStatus);
      }
    } else {
      synchronized (pendingTasks){
        pendingTasks.add(()->{
          startScan(listener);
        });
      }

    }

  }
}
