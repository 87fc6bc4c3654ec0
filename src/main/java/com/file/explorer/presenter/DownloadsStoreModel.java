/*
 * Describes the MediaStore Downloads collection for ProviderStoreModel on Android Q and later, the
 * level that introduced MediaStore.Downloads. Its projection, selection arguments and row reader
 * are empty, and its category, view type, layouts and menus all return 0.
 */
package com.file.explorer.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

@RequiresApi(Build.VERSION_CODES.Q)
public class DownloadsStoreModel extends ProviderStoreModel {
  @Override
  public TargetInjector<DocumentField> getInjector(int displayMode) {
    return null;
  }

  @NonNull
  @Override
  public Uri[] getContentUris() {
    // Only the external downloads collection is listed.
    return new Uri[]{MediaStore.Downloads.EXTERNAL_CONTENT_URI};
  }

  @Override
  public String[] getProjection(Uri uri) {
    // An empty projection plus an empty readRows means no rows become items.
    return new String[0];
  }

  @Override
  public void readRows(@NonNull List<DocumentField> items, @NonNull Cursor data, Uri uri) {

  }

  @Override
  public String getSelection(Uri uri) {
    // No selection string, which the empty argument array matches.
    return null;
  }

  @Override
  public String[] getSelectionArgs(Uri uri) {
    return new String[0];
  }

  @Override
  public int getCategory() {
    return 0;
  }

  @Override
  public int getItemViewType() {
    return 0;
  }

  @Override
  public int getGridItemLayout() {
    return 0;
  }

  @Override
  public int getListItemLayout() {
    return 0;
  }

  @Override
  public int getMenuRes() {
    return 0;
  }

  @Override
  public int getOperationMenuRes() {
    return 0;
  }

  public interface DownloadColumn {
  }
}
