/*
 * Creates a new FileStorePresenter from the UI, two Cate values and a selected volume, exposing it
 * only through the FileStoreContract.Presenter interface; arguments pass through unchanged.
 */
package app.explorer.presenters;

import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.presenter.FileStoreContract;
import com.file.explorer.presenter.FileStorePresenter;

public final class FileStorePresenterFactory {

  public static FileStoreContract.Presenter createFileStorePresenter(FileStoreContract.UI ui,
      Cate cateFileStore, Cate cateDatabase, long selectedVolume) {
    return new FileStorePresenter(ui, cateFileStore, cateDatabase, selectedVolume);
  }

}
