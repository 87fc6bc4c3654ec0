/*
 * Copies the from and to_result_type intent extras into a SecurityMasterActivity's fields; nothing
 * is set when the activity has no intent, and unInject does nothing.
 */
package com.file.explorer.security;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class SecurityMasterActivity$Injector implements LinkQueryInjector {

    @Override
    public void inject(Object target) {
        SecurityMasterActivity activity = (SecurityMasterActivity) target;
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        activity.fromSource = intent.getStringExtra("from");
        activity.resultType = intent.getStringExtra("to_result_type");
    }

    @Override
    public void unInject(Object target) {
    }
}
