/*
 * Copies the from and to_result_type intent extras into the matching CleanGodActivity fields, and
 * does nothing when the activity has no intent; unInject has nothing to undo.
 */
package com.file.explorer.clean;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class CleanGodActivity$Injector implements LinkQueryInjector {

    @Override
    public void inject(Object target) {
        CleanGodActivity activity = (CleanGodActivity) target;
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        activity.from = intent.getStringExtra("from");
        activity.toResultType = intent.getStringExtra("to_result_type");
    }

    @Override
    public void unInject(Object target) {
    }
}
