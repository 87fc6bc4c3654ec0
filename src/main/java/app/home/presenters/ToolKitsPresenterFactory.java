/*
 * Returns a new ToolKitsPresenter for the given ToolKits.UI, typed only as ToolKits.Presenter; no
 * instance is reused.
 */
package app.home.presenters;

import com.file.explorer.manager.space.clean.home.presenter.ToolKits;
import com.file.explorer.manager.space.clean.home.presenter.ToolKitsPresenter;

public final class ToolKitsPresenterFactory {

  public static ToolKits.Presenter createToolKitsPresenter(ToolKits.UI ui) {
    return new ToolKitsPresenter(ui);
  }

}
