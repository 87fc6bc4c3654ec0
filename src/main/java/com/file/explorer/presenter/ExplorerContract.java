/*
 * Defines the explorer screen's model-view-presenter contract. The view handles sort, create and
 * selection menus and bookmark titles; the model adds source switching on top of the file and
 * permission models; the presenter handles navigation, URI opening and file or folder creation.
 * The integer constants number the file actions from 0 to 4.
 */
package com.file.explorer.presenter;

import android.net.Uri;

import com.file.explorer.file.FileContract;
import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.foundation.archive.PermissionContract;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.util.List;

public interface ExplorerContract {
  int ACTION_OPEN = 0x00;
  int ACTION_RENAME = 0x01;
  int ACTION_DELETE = 0x02;
  int ACTION_COPY = 0x03;
  int ACTION_MOVE = 0x04;

  @interface FileTransactionAction {
  }

  interface UI extends
          PermissionContract.UI, FileContract.UI, MVP.UI {
    void showSortDialog();

    void enableActionMenu();

    void setBookmarkTitle(boolean bookmarked);

    void showSelectionMoreMenu(List<DocumentField> selected, boolean fromArchiveFile);

    void resetBookmarkTitle();

    void disableActionMenu();

    void showCreateDialog();
  }

  interface Model extends PermissionContract.Model, FileContract.Model {
    void setSource(String targetSource);
  }

  interface Presenter extends FileContract.Presenter,
          PermissionContract.Presenter {
    void openUri(Uri uri);

    void navigateUp();

    void createFile(String name);

    void onNodeSelected(TrailNode node);

    void showSelectionMoreMenu();

    void createFolder(String name);
  }
}
