/*
 * Turns the junk-scan callbacks of an SDK task into selectable entries under six fixed groups, and
 * reports each new entry and the end of the scan to a RubbishShot. start() first gets a Clean task
 * through an API-key check. It then runs again to register this object as the scan callback, open
 * the scanning gate and begin the scan. Each *Found callback builds a selector and passes it
 * through addToGroup, which drops it while scanning is false. Each of the six *Finish callbacks
 * bumps finishedCount, and the sixth triggers onAllScanned; onTimeout ends the scan at once.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.arch.app.components.AppContext;
import androidx.arch.app.components.Resource;

import com.cloud.cleanjunksdk.ad.AdvBean;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.cache.PathBean;
import com.cloud.cleanjunksdk.filescan.ApkBean;
import com.cloud.cleanjunksdk.filescan.LogBean;
import com.cloud.cleanjunksdk.filescan.TmpBean;
import com.cloud.cleanjunksdk.residual.ResidualBean;
import com.cloud.cleanjunksdk.task.CheckSdkCallback;
import com.cloud.cleanjunksdk.task.Clean;
import com.cloud.cleanjunksdk.task.CleanSDK;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CleanModel implements CleanContract.Model, JunkScanCallback {

  public static final String TAG = CleanModel.class.getSimpleName();

  public final RubbishShot rubbishShot;

  public PackageManager packageManager;

  public final JunkGroup adCacheGroup;

  public final JunkGroup logGroup;

  public final JunkGroup tmpGroup;

  public final JunkGroup residualGroup;

  public final JunkGroup appCacheGroup;

  public final JunkGroup apkGroup;

  /**
   * Fixed display order of the six groups. Arrays.asList gives a fixed-size list, so groups can't
   * be added or removed later.
   */
  public final List<JunkGroup> groups;

  /**
   * Counts finish callbacks for finishIfDone, which compares it with 6. It is never reset in this
   * class.
   */
  public int finishedCount;

  /**
   * Set by the API-key check on the first start() and cleared by cancel(), so the next start()
   * after a cancel repeats the check.
   */
  public Clean cleanTask;

  /**
   * Gate read by addToGroup. start() sets it true when the scan begins, and onError or onTimeout
   * set it false.
   */
  public boolean scanning = false;

  public CleanModel(Context context, RubbishShot shot) {
    rubbishShot = shot;

    Resources resources = Resource.getResource();

    packageManager = context.getPackageManager();

    adCacheGroup = new JunkGroup(resources.getString(R.string.ad_caches));
    adCacheGroup.setIcon(R.drawable.ic_junk_adjunk);

    logGroup = new JunkGroup(resources.getString(R.string.log_junk));
    logGroup.setIcon(R.drawable.ic_junk_logfiles);

    tmpGroup = new JunkGroup(resources.getString(R.string.tmp_junk));
    tmpGroup.setIcon(R.drawable.ic_junk_tempfiles);

    residualGroup = new JunkGroup(resources.getString(R.string.residual_junk));
    residualGroup.setIcon(R.drawable.ic_junk_appresidual);

    appCacheGroup = new JunkGroup(resources.getString(R.string.app_cache_junk));
    appCacheGroup.setIcon(R.drawable.ic_junk_appcache);

    apkGroup = new JunkGroup(resources.getString(R.string.apk_junk));
    apkGroup.setIcon(R.drawable.ic_junk_apkfiles);

    groups = Arrays.asList(appCacheGroup, residualGroup, apkGroup, tmpGroup, logGroup, adCacheGroup);
  }

  @Override
  public void start() {
    // Second pass: the task already exists, from onSuccess or an earlier start, so register the
    // callback, open the gate and scan.
    if (cleanTask != null) {
      cleanTask.setJunkScanCallback(this);
      scanning = true;
      cleanTask.startJunkScan();
      return;
    }

    // Obtain the SDK task first, then start scanning with it
    CleanSDK.checkApiKey(AppContext.getApp(), new CheckSdkCallback() {
      @Override
      public void onSuccess(Clean clean) {
        cleanTask = clean;
        // A null task ends here with no error reported and no retry, so the scan never starts.
        if (cleanTask == null) {
          return;
        }

        // 18 * 1000 = 18000 milliseconds given to the task as its timeout.
        cleanTask.setTimeout(18 * 1000);
        // Runs start() once more; cleanTask is now non-null, so the first branch runs.
        start();
      }

      @Override
      public void onError(String msg) {
        // The SDK message is wrapped in an exception because RubbishShot.onError takes a
        // Throwable.
        rubbishShot.onError(new RuntimeException(msg));
      }
    });
  }

  @Override
  public void cancel() {
    // All four callbacks are detached before cancel(), so this model is no longer registered on
    // the task it drops.
    if (cleanTask != null) {
      cleanTask.setJunkScanCallback(null);
      cleanTask.setBigFileCallback(null);
      cleanTask.setCacheSpecificCallback(null);
      cleanTask.setSimilarCallback(null);
      cleanTask.cancel();
      cleanTask = null;
    }
  }

  // Reports the end of the scan once all six scan callbacks have finished
  private void finishIfDone() {
    // With >=, each finish call after the sixth reports again; the presenter's finished flag keeps
    // only the first report.
    if (finishedCount >= 6) {
      rubbishShot.onAllScanned();
    }
  }

  @Override
  public void onTmpFinish() {
    finishedCount++;
    finishIfDone();
  }

  @Override
  public boolean isScanning() {
    // True when at least one group that has children reports isChecked(). If every group is empty,
    // the result is false.
    for (JunkGroup group : groups) {
      if (group.getChildCount() > 0 && group.isChecked()) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void onAdvFound(AdvBean adBean) {
    // The second argument differs by category in this file: 0 here, 1 log, 2 tmp, 3 residual and 5
    // apk.
    SimpleSizeSelector selector = new SimpleSizeSelector(adBean.getName(), 0);
    selector.setIconRes(R.mipmap.ic_file_apk);
    selector.setSize(adBean.getSize());
    selector.setPath(adBean.getPath());
    selector.setCheckedState(CheckedState.CHECKED);

    addToGroup(adCacheGroup, selector);
  }

  @Override
  public List<JunkGroup> getGroups() {
    return groups;
  }

  @Override
  public void onResidualFound(ResidualBean residualBean) {
    SimpleSizeSelector selector =
        new SimpleSizeSelector(residualBean.getCategory(), 3);
    selector.setPath(residualBean.getPath());
    selector.setSize(residualBean.getSize());
    selector.setIconRes(R.mipmap.ic_explorer_file);
    selector.setCheckedState(CheckedState.CHECKED);

    addToGroup(residualGroup, selector);
  }

  @Override
  public void onLogFound(LogBean logBean) {
    SimpleSizeSelector selector =
        new SimpleSizeSelector(logBean.getName(), 1);
    selector.setPath(logBean.getPath());
    selector.setSize(logBean.getSize());
    selector.setIconRes(R.mipmap.ic_explorer_file);
    selector.setCheckedState(CheckedState.CHECKED);

    addToGroup(logGroup, selector);
  }

  @Override
  public void onCacheFound(CacheBean cacheBean) {
    String prePackage = cacheBean.getPackageName();

    // The selector is built before the gallery check, so for a gallery package it is just
    // discarded.
    AppCacheSizeSelector selector = new AppCacheSizeSelector(packageManager, cacheBean.getAppName());
    selector.setPackageName(cacheBean.getPackageName());

    // Gallery caches are not offered for cleaning
    if (cacheBean.getPackageName().contains("gallery")) {
      return;
    }
    selector.setPackageName(prePackage);

    // The parent is added before the loop sets its size and checked state, so onItemAdded sees it
    // before those values are filled in.
    addToGroup(appCacheGroup, selector);

    long totalSize = 0L;
    int checkedCount = 0;
    // Each path becomes a child of the app selector and also a direct child of appCacheGroup, so
    // getSelectedItems can collect it on its own.
    for (PathBean pathBean : cacheBean.getPathBeans()) {
      CacheFileSelector childSelector = new CacheFileSelector(pathBean);
      // The total includes deep paths even though they stay unchecked.
      totalSize += childSelector.getSize();
      // Paths for which isDeep() is true start unchecked. Only the others count toward checkedCount.
      if (!pathBean.isDeep()) {
        childSelector.setCheckedState(CheckedState.CHECKED);
        checkedCount++;
      }

      selector.addChild(childSelector);
      addToGroup(appCacheGroup, childSelector);
    }
    selector.setSize(totalSize);

    // Example: 3 paths with 1 deep gives checkedCount 2, which is not 3, so INDETERMINATE. No deep
    // paths gives CHECKED. All deep, or no paths at all (size 0), gives UNCHECKED.
    if (0 == checkedCount) {
      selector.setCheckedState(CheckedState.UNCHECKED);
    } else if (checkedCount != selector.getChildCount()) {
      selector.setCheckedState(CheckedState.INDETERMINATE);
    } else {
      selector.setCheckedState(CheckedState.CHECKED);
    }
  }

  @Override
  public void onLogFinish() {
    finishedCount++;
    finishIfDone();
  }

  @Override
  public void onAdvFinish() {
    finishedCount++;
    finishIfDone();
  }

  @Override
  public void onTmpFound(TmpBean tmpBean) {
    SimpleSizeSelector selector = new SimpleSizeSelector(tmpBean.getName(), 2);
    selector.setCheckedState(CheckedState.CHECKED);
    selector.setSize(tmpBean.getSize());
    selector.setIconRes(R.mipmap.ic_explorer_file);
    selector.setPath(tmpBean.getPath());

    addToGroup(tmpGroup, selector);
  }

  @Override
  public void onResidualFinish() {
    finishedCount++;
    finishIfDone();
  }

  @Override
  public void onScanFinish() {
    finishedCount++;
    finishIfDone();
  }

  @Override
  public void onApkFound(ApkBean apkBean) {
    SimpleSizeSelector selector = new SimpleSizeSelector(apkBean.getName(), 5);
    selector.setIconRes(R.mipmap.ic_file_apk);
    selector.setPath(apkBean.getPath());
    selector.setSize(apkBean.getSize());
    selector.setCheckedState(CheckedState.CHECKED);

    addToGroup(apkGroup, selector);
  }

  @Override
  public void onError(int errCode, Throwable throwable) {
    // Only closes the gate. finishedCount is unchanged and nothing is reported, so completion
    // still waits for the remaining finish callbacks or onTimeout.
    scanning = false;
  }

  @Override
  public void onCacheFinish() {
    finishedCount++;
    finishIfDone();
  }

  @Override
  public void onTimeout() {
    // The gate closes before completion is reported, so entries that arrive after the timeout are
    // dropped.
    scanning = false;
    rubbishShot.onAllScanned();
  }

  @Override
  public List<String> getPaths() {
    // Always a new empty list.
    return new ArrayList<>();
  }

  @Override
  public List<SizeSelector> getSelectedItems() {
    List<SizeSelector> selectedList = new ArrayList<>();
    for (JunkGroup group : getGroups()) {
      if (group.getChildCount() <= 0) {
        continue;
      }

      List<SizeSelector> children = group.getChildren();
      for (SizeSelector selector : children) {
        // Keeps only enabled entries whose own state is CHECKED. INDETERMINATE app parents are
        // skipped, while their checked paths are collected directly from the group.
        if (selector.isDisabled() || selector.getCheckedState() != CheckedState.CHECKED) {
          continue;
        }

        selectedList.add(selector);
      }
    }

    return selectedList;
  }

  private void addToGroup(JunkGroup group, SizeSelector child) {
    // Entries that arrive before start() opens the gate, or after an error or timeout, are dropped
    // and never reach RubbishShot.
    if (!scanning) {
      return;
    }

    group.addChild(child);
    rubbishShot.onItemAdded(group, child);
  }
}
