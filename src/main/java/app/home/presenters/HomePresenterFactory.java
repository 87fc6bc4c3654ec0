/*
 * Returns a new HomePresenter bound to the given Home.UI, typed as Home.Presenter.
 */
package app.home.presenters;

import com.file.explorer.manager.space.clean.home.presenter.Home;
import com.file.explorer.manager.space.clean.home.presenter.HomePresenter;

public final class HomePresenterFactory {

  public static Home.Presenter createHomePresenter(Home.UI ui) {
    return new HomePresenter(ui);
  }

}
