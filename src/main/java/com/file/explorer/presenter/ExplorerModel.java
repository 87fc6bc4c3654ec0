/*
 * Backs the general file explorer. It loads the children of a trail node from either the local
 * file provider or the connection provider, depending on currentSource, searches local sources
 * only, and sorts both results by the stored file order. Layout mode and file order live in the
 * "explorer" preference store under plain keys with no category suffix, apart from the suffixed
 * keys of BaseStoreModel. One item creator serves list and grid rows, differing only by layout.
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

import com.file.explorer.R;
import com.file.explorer.file.FileTargetInjector;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.archive.StoragePermissionModel;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.provider.ConnectionProvider;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import storage.core.app.prefs.provider.PrefsProvider;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ExplorerModel extends StoragePermissionModel
        implements ExplorerContract.Model {
  public final KeyValueStore preferences;

  /**
   * Starts as LOCAL_SOURCE and changes only through setSource; loadItems and search read it on
   * each call.
   */
  public String currentSource;
  public final TargetInjector<DocumentField> fileInjector;

  public ExplorerModel() {
    currentSource = FileExplorerContract.LOCAL_SOURCE;
    fileInjector = new FileTargetInjector();
    preferences = PrefsProvider.get("explorer");
  }

  @Override
  public TargetInjector<DocumentField> getInjector(int displayMode) {
    return fileInjector;
  }

  @Override
  public final boolean isSearchable() {
    return false;
  }

  @Override
  public void saveItems(List<DocumentField> items) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getLayoutMode() {
    // Defaults to 0 when nothing is stored, unlike the category models, whose default comes from
    // defaultLayoutMode().
    return preferences.getInt("layoutMode", 0);
  }

  @Override
  public List<DocumentField> loadItems(TrailNode parent) {
    try {
      int fileOrder = getFileOrder();
      List<DocumentField> items;
      // Any source other than LOCAL_SOURCE, including null, goes to ConnectionProvider; parent
      // must be non-null because its document id is read.
      if (FileExplorerContract.LOCAL_SOURCE.equals(currentSource)) {
        items = FileExplorerProvider.queryChildren(parent.documentId);
      } else {
        items = ConnectionProvider.queryChildren(
                parent.documentId);
      }
      Comparators.sortList(items, fileOrder);
      return items;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return Collections.emptyList();
  }

  @Override
  public void setFileOrder(int fileOrder) {
    preferences.put("fileOrder", fileOrder);
  }

  @Override
  public List<DocumentField> search(TrailNode parent, String query) {
    try {
      // The real path is resolved before the source check, so that call runs even for a remote
      // source that is then rejected.
      String realPath = FileExplorerContract.getRealPath(parent.documentId);
      if (!FileExplorerContract.LOCAL_SOURCE.equals(currentSource)) {
        // Non-local sources are refused by throwing FileNotFoundException, which the IOException
        // handler below turns into an empty result.
        throw new FileNotFoundException();
      }
      List<DocumentField> items =
              FileExplorerProvider.searchFiles(realPath, query);
      Comparators.sortList(items, getFileOrder());
      return items;
    } catch (IOException e) {
      return Collections.emptyList();
    }

  }

  @Override
  public LinearLayoutManager createListLayoutManager(Context context) {
    LinearLayoutManager manager = new LinearLayoutManager(context);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    return manager;
  }

  @Override
  public int getMenuRes() {
    return R.menu.explorer_action_file_menu;
  }

  @Override
  public void setLayoutMode(@Features.LayoutMode int layoutMode) {
    preferences.put("layoutMode", layoutMode);
  }

  @Override
  public int getFileOrder() {
    // Defaults to order 3, under one key shared by every source in this model.
    return preferences.getInt("fileOrder", 3);
  }

  @Override
  public GridLayoutManager createGridLayoutManager(Context context) {
    // Fixed four-column grid, independent of any view type.
    GridLayoutManager manager = new GridLayoutManager(context, 4);
    manager.setOrientation(GridLayoutManager.VERTICAL);
    return manager;
  }

  @Override
  public void setSource(String targetSource) {
    currentSource = targetSource;
  }

  private ViewTypeCreator<DocumentField> createItemCreator(@LayoutRes final int layoutId) {
    // Being a lambda, this refers to the ExplorerModel that becomes the holder's owner; every
    // holder gets a fresh selector background whose pressed and activated colors match.
    return (adapter, parent) -> {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(layoutId, parent, false);
      view.setBackground(SelectorDrawableBuilder.newBuilder()
              .addPressed(0x80E2E2E2)
              .addActivated(0x80E2E2E2)
              .addNormal(0)
              .build());
      return new ExplorerItemHolder(this, view);
    };
  }

  @Override
  public ViewTypeCreator<DocumentField> getViewTypeCreator(int viewType) {
    // View type 0 picks the list layout; any other value picks the grid layout.
    if (viewType == 0) {
      return createItemCreator(R.layout.explorer_item_file_list);
    } else {
      return createItemCreator(R.layout.explorer_item_file_grid);
    }
  }
}
