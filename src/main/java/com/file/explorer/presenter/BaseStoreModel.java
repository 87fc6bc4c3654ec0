/*
 * Serves as the shared base for category-backed store models. It keeps a per-category layout mode
 * and file order in the "explorer" preference store, builds the list and grid layout managers, and
 * creates view holders for the two view types. Subclasses supply the category, item layouts, item
 * view type and item loading. Preference keys end with a suffix built from the category, so each
 * category remembers its own settings.
 */
package com.file.explorer.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.trail.TrailNode;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.List;

public abstract class BaseStoreModel implements FileStoreContract.Model {
  public final KeyValueStore preferences;
  public final String keySuffix;

  public BaseStoreModel() {
    preferences = PrefsProvider.get("explorer");
    // getCategory() runs here, before any subclass constructor body, so subclasses must return it
    // without reading their own fields; category 8 gives the suffix ".Media.8" and keys such as
    // "fileOrder.Media.8".
    keySuffix = ".Media." + getCategory();
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  @Override
  public void clearData() { }

  @Override
  public void saveItems(List<DocumentField> items) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int getLayoutMode() {
    return preferences.getInt("layoutMode" + keySuffix, defaultLayoutMode());
  }

  /**
   * Used only when no layout mode has been stored yet for this category.
   */
  public int defaultLayoutMode() {
    return 1;
  }

  @LayoutRes
  public abstract int getListItemLayout();

  @LayoutRes
  public abstract int getGridItemLayout();

  @Override
  public void finalize() throws Throwable {
    clearData();
    super.finalize();
  }

  @Override
  public final void setFileOrder(int fileOrder) {
    preferences.put("fileOrder" + keySuffix, fileOrder);
  }

  @Override
  public List<DocumentField> search(TrailNode parent, String query) {
    // The default search ignores both the parent and the query and delegates to loadItems(null).
    return loadItems(null);
  }

  @Override
  public final LinearLayoutManager createListLayoutManager(Context context) {
    LinearLayoutManager manager = new LinearLayoutManager(context);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    return manager;
  }

  @Override
  public final void setLayoutMode(int mode) {
    preferences.put("layoutMode" + keySuffix, mode);
  }

  @Override
  public final int getFileOrder() {
    return preferences.getInt("fileOrder" + keySuffix, 3);
  }

  @Override
  public final GridLayoutManager createGridLayoutManager(Context context) {
    // The span count comes from getItemViewType(), so a subclass returning 3 gets three columns.
    GridLayoutManager manager = new GridLayoutManager(context, getItemViewType());
    manager.setOrientation(GridLayoutManager.VERTICAL);
    return manager;
  }

  @Override
  public ViewTypeCreator<DocumentField> getViewTypeCreator(int viewType) {
    if (viewType == 0) {
      return (adapter, parent) -> {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getListItemLayout(), parent, false);
        // List rows get a selector background whose pressed and activated states share one
        // translucent color; ActivatedItemHolder toggles the activated state.
        view.setBackground(SelectorDrawableBuilder.newBuilder()
                .addPressed(0x80E2E2E2)
                .addActivated(0x80E2E2E2)
                .addNormal(0)
                .build());
        return new ActivatedItemHolder(this, view);
      };
    } else {
      // Any view type other than 0 gets grid cells with no selector background; PictureItemHolder
      // shows selection on the picture view instead.
      return (adapter, parent) -> {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getGridItemLayout(), parent, false);
        return new PictureItemHolder(this, view);
      };
    }
  }
}
