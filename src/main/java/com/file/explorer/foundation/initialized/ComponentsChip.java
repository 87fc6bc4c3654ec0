/*
 * Module startup hook that wires UI injectors into the default Faceplate: FileActionBarInjector
 * becomes the action bar injector, and a layout layer injector adds a state layer to qualifying
 * activities. For each activity that implements StateContainer, a StateLayoutManager is built,
 * attached to the activity and handed to it through bindStateLayout.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;

import androidx.arch.app.components.Faceplate;
import androidx.arch.app.components.injector.ActivityLayoutLayerInjector;
import androidx.arch.core.module.Chip;
import androidx.arch.ui.state.StateLayoutManager;

import com.file.explorer.foundation.R;
import com.file.explorer.foundation.base.StateContainer;

public class ComponentsChip implements Chip {

    @Override
    public void onCreate(Application application, androidx.arch.core.module.Module module) {
        Faceplate.getDefault().setActionBarInjector(new FileActionBarInjector());
        Faceplate.getDefault().registerLayoutLayerInjector((ActivityLayoutLayerInjector) (faceplate, activity) -> {
            // Activities that do not implement StateContainer get no state layer and are left
            // untouched.
            if (activity instanceof StateContainer) {
                StateContainer host = (StateContainer) activity;
                // State 2 shows the empty layout, 3 the error layout and 1 the loading layout;
                // code that switches states must use these same numbers.
                StateLayoutManager layerManager = StateLayoutManager.newBuilder(activity)
                        .bindState(2, R.layout.foundation_empty_layout)
                        .bindState(3, R.layout.foundation_error_layout)
                        .bindState(1, R.layout.foundation_loading_layout)
                        .build().attach(activity);
                // The activity keeps the manager so it can switch between these layers itself.
                host.bindStateLayout(layerManager);
            }
        });
    }

    @Override
    public void onDestroy(Application application, androidx.arch.core.module.Module module) {
    }
}
