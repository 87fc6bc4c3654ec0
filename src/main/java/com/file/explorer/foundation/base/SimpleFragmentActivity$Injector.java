/*
 * Copies the "title" extra from the launching intent into SimpleFragmentActivity's title field,
 * skipping the copy when no intent is present; unInject does nothing.
 */
package com.file.explorer.foundation.base;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class SimpleFragmentActivity$Injector implements LinkQueryInjector {
    public void inject(Object target) {
        SimpleFragmentActivity injectTarget = (SimpleFragmentActivity) target;

        Intent intent = injectTarget.getIntent();
        if (intent == null) return;

        injectTarget.title =  intent.getStringExtra("title");
    }

    public void unInject(Object target) {
    }
}
