/*
 * Generic hook that adds a layout layer to a target using a Faceplate.
 */
package androidx.arch.app.components.injector;

import androidx.arch.app.components.Faceplate;

public interface LayoutLayerInjector<T> {

    void injectLayout(Faceplate container, T t);

}
