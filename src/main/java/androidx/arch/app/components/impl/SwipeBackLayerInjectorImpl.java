/*
 * Attaches swipe-back to activities that implement SwipeBackContainer, using the configurator held
 * by the Faceplate together with the Configuration the activity supplies.
 */
package androidx.arch.app.components.impl;

import android.app.Activity;

import androidx.arch.app.components.Faceplate;
import androidx.arch.app.components.configurator.SwipeBackConfigurator;
import androidx.arch.app.components.injector.ActivityLayoutLayerInjector;
import androidx.arch.app.components.proto.SwipeBackContainer;

public class SwipeBackLayerInjectorImpl implements ActivityLayoutLayerInjector {

    @Override
    public void injectLayout(Faceplate container, Activity activity) {
        // Activities without SwipeBackContainer are skipped silently.
        if(activity instanceof SwipeBackContainer) {
            SwipeBackConfigurator configurator = container.getSwipeBackConfigurator();
            // A null configurator leaves the activity unchanged, and configSwipeBackOptions is
            // then never called.
            if(configurator == null) return;
            configurator.attachSwipeBackLayout(activity,((SwipeBackContainer) activity).configSwipeBackOptions());
        }
    }
}
