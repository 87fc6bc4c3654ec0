/*
 * Module startup hook that installs two process-wide defaults when the module is created: a global
 * RxJava error handler and a ripple fallback for the drawable client.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.arch.core.module.Chip;
import androidx.arch.log.track.LogTracker;
import androidx.arch.ui.drawables.xml.DrawableClient;

import io.reactivex.plugins.RxJavaPlugins;

public class CommonChip implements Chip {

    @Override
    public void onCreate(Application application, androidx.arch.core.module.Module module) {
        // Errors RxJava cannot deliver to a subscriber are otherwise rethrown to the thread's
        // uncaught handler and can crash the app; this handler only logs their message.
        RxJavaPlugins.setErrorHandler(throwable -> {
            LogTracker.e("RxJavaPlugins missed error: " + throwable.getMessage());
        });
        DrawableClient.setRippleFallback((colorStateList, fallbackDrawable, rippleMask, context) -> {
            // State order matters: StateListDrawable uses the first matching state set, and the
            // empty set matches every state, so it must be added last or the pressed colour would
            // never show.
            StateListDrawable stateListDrawable = new StateListDrawable();
            // While pressed, a solid fill in the colour list's default colour is shown; in every
            // other state the fallback drawable is shown.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorStateList.getDefaultColor()));
            stateListDrawable.addState(new int[]{}, fallbackDrawable);
            return stateListDrawable;
        });
    }

    @Override
    public void onDestroy(Application application, androidx.arch.core.module.Module module) {
    }
}
