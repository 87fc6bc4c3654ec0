/*
 * Contract for adding an action bar view to an activity's window.
 */
package androidx.arch.app.components.injector;

import android.app.Activity;

public interface ActionBarInjector {

    void injectActionBarLayout(Activity activity);

}
