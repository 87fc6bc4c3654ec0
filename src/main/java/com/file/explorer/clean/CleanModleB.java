/*
 * Builds the same six junk groups and reports to a RubbishShot like CleanModel, but is driven by
 * the CleanSdkManager returned by getInstance(appContext). start() registers this object as that
 * manager's callback, starts it and then opens the scanning gate that addSelector checks. Six
 * callbacks, including the scan-started and search-started events, each bump finishedCount, and
 * the sixth triggers onAllScanned. App caches arrive as single entries with one total size, with
 * no per-path children.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.arch.app.components.Resource;

import com.pririvo.bean.AdBean;
import com.pririvo.bean.ApkBean;
import com.pririvo.bean.CacheBean;
import com.pririvo.bean.LogBean;
import com.pririvo.bean.ResidualBean;
import com.pririvo.bean.TmpBean;
import com.pririvo.cleanlib.CleanSdkManager;
import com.pririvo.cleanlib.JunkScanCallback;
import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CleanModleB implements CleanContract.Model, JunkScanCallback {

  /**
   * The tag comes from CleanModel's simple name, so both models log under the same tag.
   */
  public static final String TAG = CleanModel.class.getSimpleName();

  public final RubbishShot rubbishShot;

  public PackageManager packageManager;

  public final JunkGroup adCacheGroup;

  public final JunkGroup logGroup;

  public final JunkGroup tmpGroup;

  public final JunkGroup residualGroup;

  public final JunkGroup appCacheGroup;

  public final JunkGroup apkGroup;

  public final List<JunkGroup> groups;

  /**
   * Application context, so that both getInstance calls, in start() and cancel(), use it and not
   * the caller's Activity.
   */
  public Context appContext;
  /**
   * Incremented by onCacheScanFinished, onFileSearchFinished, onScanFinished, onSearchEnded,
   * onScanStarted and onFileSearchStarted. It is never reset here.
   */
  public int finishedCount;

  public boolean scanning = false;

  public CleanModleB(Context context, RubbishShot shot) {
    rubbishShot = shot;

    appContext = context.getApplicationContext();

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
    // The callback is registered before the scan is triggered. scanning is set only after start(), so
    // items emitted synchronously inside start() are dropped by addSelector.
    CleanSdkManager cleanSdkManager = CleanSdkManager.getInstance(appContext);
    cleanSdkManager.setCallback(this);
    cleanSdkManager.start();
    scanning = true;
  }

  @Override
  public void cancel() {
    CleanSdkManager instance = CleanSdkManager.getInstance(appContext);
    // Only stops the manager. This object stays set as its callback, and scanning keeps its
    // current value.
    instance.stop();
  }

  // Reports the end of the scan once all six scan callbacks have finished
  private void checkFinish() {
    // With >=, each call after the sixth reports again; the presenter's finished flag keeps only
    // the first report.
    if (finishedCount >= 6) {
      rubbishShot.onAllScanned();
    }
  }

  @Override
  public void onCacheScanFinished() {
    finishedCount++;
    checkFinish();
  }

  @Override
  public boolean isScanning() {
    for (JunkGroup group : groups) {
      // True when at least one group that has children reports isChecked(). If every group is
      // empty, the result is false.
      if (group.getChildCount() > 0 && group.isChecked()) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void onAdFound(AdBean adBean) {
    // The second argument differs by category in this file: 0 here, 1 log, 2 tmp, 3 residual and 5
    // apk.
    SimpleSizeSelector selector = new SimpleSizeSelector(adBean.getName(), 0);
    selector.setIconRes(R.mipmap.ic_file_apk);
    selector.setSize(adBean.getSize());
    selector.setPath(adBean.getPath());
    selector.setCheckedState(CheckedState.CHECKED);

    addSelector(adCacheGroup, selector);
  }

  @Override
  public List<JunkGroup> getGroups() {
    return groups;
  }

  @Override
  public void onTmpFound(TmpBean tmpBean) {
    SimpleSizeSelector selector = new SimpleSizeSelector(tmpBean.getName(), 2);
    selector.setCheckedState(CheckedState.CHECKED);
    selector.setSize(tmpBean.getSize());
    selector.setIconRes(R.mipmap.ic_explorer_file);
    selector.setPath(tmpBean.getPath());

    addSelector(tmpGroup, selector);
  }

  @Override
  public void onFileSearchFinished() {
    // One of six counters toward the finish threshold of 6 checked in checkFinish.
    finishedCount++;
    checkFinish();
  }

  @Override
  public void onProgress(int i) {
    rubbishShot.onError(new RuntimeException(i + ""));
  }

  @Override
  public void onResidualFound(ResidualBean residualBean) {
    // The name comes from getName(), where CleanModel uses the residual category.
    SimpleSizeSelector selector =
        new SimpleSizeSelector(residualBean.getName(), 3);
    selector.setPath(residualBean.getPath());
    selector.setSize(residualBean.getSize());
    selector.setIconRes(R.mipmap.ic_explorer_file);
    selector.setCheckedState(CheckedState.CHECKED);

    addSelector(residualGroup, selector);
  }

  @Override
  public List<String> getPaths() {
    return new ArrayList<>();
  }

  @Override
  public void onScanFinished() {
    finishedCount++;
    checkFinish();
  }

  @Override
  public void onSearchEnded() {
    finishedCount++;
    checkFinish();
  }

  @Override
  public void onScanStarted() {
    finishedCount++;
    checkFinish();
  }

  @Override
  public void onLogFound(LogBean logBean) {
    SimpleSizeSelector selector =
        new SimpleSizeSelector(logBean.getName(), 1);
    selector.setPath(logBean.getPath());
    selector.setSize(logBean.getSize());
    selector.setIconRes(R.mipmap.ic_explorer_file);
    selector.setCheckedState(CheckedState.CHECKED);

    addSelector(logGroup, selector);
  }

  @Override
  public void onCacheFound(CacheBean cacheBean) {
    String prePackage = cacheBean.getPackageName();

    AppCacheSizeSelector selector = new AppCacheSizeSelector(packageManager, cacheBean.getLabel());
    // The selector is hidden and reported with one total size from getSize(). No per-path children are
    // added, unlike CleanModel.
    selector.setVisible(false);
    selector.setPackageName(cacheBean.getPackageName());
    // The cache path is shown as the entry's description.
    selector.setDescription(cacheBean.getPath());
    // Gallery caches are not offered for cleaning
    if (cacheBean.getPackageName().contains("gallery")) {
      return;
    }
    selector.setPackageName(prePackage);

    // Set as CHECKED before it is added, so its whole size counts toward the presenter's junkSize
    // as soon as it arrives.
    selector.setSize(cacheBean.getSize());
    selector.setCheckedState(CheckedState.CHECKED);
    addSelector(appCacheGroup, selector);
  }

  @Override
  public void onFileSearchStarted() {
    finishedCount++;
    checkFinish();
  }

  @Override
  public void onApkFound(ApkBean apkBean) {
    SimpleSizeSelector selector = new SimpleSizeSelector(apkBean.getName(), 5);
    selector.setIconRes(R.mipmap.ic_file_apk);
    selector.setPath(apkBean.getPath());
    selector.setSize(apkBean.getSize());
    selector.setCheckedState(CheckedState.CHECKED);

    addSelector(apkGroup, selector);
  }

  @Override
  public void onTimeout() {
    // Closes the gate and reports completion. CleanPresenter.releaseModel also calls this directly
    // after cancel().
    scanning = false;
    rubbishShot.onAllScanned();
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
        // App-cache entries here have no children, so each checked one is collected as a single
        // item.
        if (selector.isDisabled() || selector.getCheckedState() != CheckedState.CHECKED) {
          continue;
        }

        selectedList.add(selector);
      }
    }

    return selectedList;
  }

  private void addSelector(JunkGroup group, SizeSelector child) {
    // Items emitted before start() sets scanning, or after onTimeout(), are dropped.
    if (!scanning) {
      return;
    }

    // The child is added before RubbishShot is told, so the adapter refresh in onItemAdded already
    // sees it.
    group.addChild(child);
    rubbishShot.onItemAdded(group, child);
  }
}
