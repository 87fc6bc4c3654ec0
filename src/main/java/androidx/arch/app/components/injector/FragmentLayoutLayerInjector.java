/*
 * Binds the generic layout-layer injector to Fragment targets.
 */
package androidx.arch.app.components.injector;

import androidx.fragment.app.Fragment;

public interface FragmentLayoutLayerInjector extends LayoutLayerInjector<Fragment> {
}
