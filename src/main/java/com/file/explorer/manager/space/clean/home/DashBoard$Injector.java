/*
 * Copies the launch intent's first_open boolean extra into DashBoard.firstOpen, defaulting to
 * false when the extra is absent; a null intent leaves the field untouched, and unInject does
 * nothing.
 */
package com.file.explorer.manager.space.clean.home;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

/**
 * The injector for a LinkQuery receiver
 */
public class DashBoard$Injector implements LinkQueryInjector {

    @Override
    public void inject(Object target) {
        DashBoard board = (DashBoard) target;
        Intent intent = board.getIntent();
        if(intent == null) {
            return;
        } else {
            board.firstOpen = intent.getBooleanExtra("first_open", false);
        }
    }

    @Override
    public void unInject(Object target) {
    }
}
