package com.file.explorer.manager.space.clean.card.master;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

/**
 * Copies the link's query extras into ToolkitMasterActivity's @LinkQuery fields.
 */
public class ToolkitMasterActivity$Injector implements LinkQueryInjector {

    @Override
    public void inject(Object target) {
        ToolkitMasterActivity activity = (ToolkitMasterActivity) target;
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        activity.title = intent.getStringExtra("title");
        activity.from = intent.getStringExtra("from");
        activity.toResultType = intent.getStringExtra("to_result_type");
        activity.function = intent.getStringExtra("function");
    }

    @Override
    public void unInject(Object target) {
    }
}
