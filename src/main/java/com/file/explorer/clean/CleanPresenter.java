/*
 * Links the clean screen's UI to a scan model. It builds the model, and an adapter over the
 * model's groups, then starts the scan. As RubbishShot it keeps a running total of checked size
 * and count. At scan end it prunes the adapter, stores the total in the "clean" preferences and
 * posts a CardEvent. A clean click subtracts the total from that stored value and registers the
 * selected items with a CleanActionService.
 */
package com.file.explorer.clean;

import android.app.Activity;

import androidx.arch.core.module.SliceComponent;
import androidx.arch.log.track.LogTracker;
import androidx.arch.util.intent.IntentUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.event.CardEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.widget.CheckedState;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.List;

public final class CleanPresenter implements CleanContract.Presenter, RubbishShot {

  public final CleanContract.UI ui;

  public final CleanContract.Model model;

  public final CleanAdapter adapter;

  /**
   * Sum of enabled CHECKED item sizes, grown by onItemAdded and replaced outright by
   * onSizeUpdated.
   */
  public long junkSize;

  public int selectedCount;

  public boolean finished;

  public CleanPresenter(CleanContract.UI cleanUi) {
    ui = cleanUi;

    // The concrete model is CleanModleB, which the cast in releaseModel relies on.
    model = new CleanModleB(cleanUi.getContext(), this);

    List<JunkGroup> groups = model.getGroups();

    adapter = new CleanAdapter(groups);
    adapter.setSizeChangedListener(this::onSizeUpdated);
  }

  @Override
  public void start() {
    ui.showScanStart();
    model.start();
  }

  @Override
  public void onScanRequested() {
    Activity ctx = ui.getContext();
    if (!Utils.isActivityAlive(ctx)) {
      return;
    }

    IntentUtil.launchMarketApp(ctx, "com.lorlebex.antivirus");
  }

  @Override
  public void onAllScanned() {
    // Models can report completion more than once, from the finish count and from onTimeout(). Only the
    // first report is applied.
    if (finished) {
      return;
    }

    finished = true;
    adapter.removeChecked();
    adapter.notifyDataSetChanged();
    ui.onScanFinished(junkSize);

    PrefsProvider.get("clean")
        .put("clean_cache_size", junkSize);

    EventBus.getDefault().post(new CardEvent(0, junkSize));
  }

  public void releaseModel() {
    if (this.model != null) {
      // The cast assumes the model is CleanModleB. onTimeout() also calls onAllScanned, which is skipped
      // if the scan has already finished.
      this.model.cancel();
      ((CleanModleB) this.model).onTimeout();
    }
  }

  @Override
  public void release() {
    model.cancel();
  }

  @Override
  public void onError(Throwable error) {
    ui.showError();

    LogTracker.e("ERROR:" + error.getMessage());
  }

  @Override
  public void bindRecyclerView(RecyclerView recyclerView) {
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onItemAdded(JunkGroup group,
      SizeSelector child) {
    long size = child.getSize();
    // Disabled, unchecked or INDETERMINATE items add nothing to the totals.
    boolean checkedAndEnabled = !child.isDisabled() && child.getCheckedState() == CheckedState.CHECKED;
    if (checkedAndEnabled) {
      junkSize += size;
      selectedCount++;
    }
    try {
      // Adapter errors are printed and swallowed, so the progress update below still runs.
      adapter.refreshGroup(group);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    String title = null;
    if (child instanceof SimpleSizeSelector) {
      title = ((SimpleSizeSelector) child).name();
    } else if (child instanceof AppCacheSizeSelector) {
      title = ((AppCacheSizeSelector) child).title;
    } else {
      // Other selector types still count toward the totals but send no progress update.
      return;
    }

    ui.updateScanProgress(junkSize, selectedCount > 0, size, title);
  }

  @Override
  public void onCleanClicked() {
    ui.disableItemAnimator();
    adapter.collapseAllGroups();

    KeyValueStore store = PrefsProvider.get("clean");
    // Example: stored 500 with junkSize 200 stores 300. Stored 200 with junkSize 300 stores 0, but
    // the event below posts the unclamped -100.
    long cache = store.getLong("clean_cache_size") - junkSize;
    store.put("clean_cache_size", Math.max(0L, cache));

    List<SizeSelector> children = model.getSelectedItems();

    SliceComponent.getDefault()
        .register(new CleanActionService(model.getPaths(), children));


    ui.showCleanAnimation(junkSize);

    EventBus.getDefault().post(new CardEvent(0, cache));
  }

  public void onSizeUpdated(long size) {
    this.junkSize = size;

    // The second argument is isScanning(), the model's check for a non-empty checked group.
    ui.updateScanProgress(size, model.isScanning(), 0L, null);
  }
}
