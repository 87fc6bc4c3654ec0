/*
 * Hands callers a new ExplorerPresenter bound to the given UI and starting uri, typed only as
 * ExplorerContract.Presenter.
 */
package app.explorer.presenters;

import android.net.Uri;

import com.file.explorer.presenter.ExplorerContract;
import com.file.explorer.presenter.ExplorerPresenter;

public final class ExplorerPresenterFactory {

  public static ExplorerContract.Presenter createExplorerPresenter(ExplorerContract.UI ui, Uri initialPath) {
    // Each call builds a fresh instance; nothing is cached.
    return new ExplorerPresenter(ui, initialPath);
  }

}
