/*
 * Binds the generic layout-layer injector to Activity targets.
 */
package androidx.arch.app.components.injector;

import android.app.Activity;

public interface ActivityLayoutLayerInjector extends LayoutLayerInjector<Activity> {

}
