/*
 * Supplies the dialogs the permission library shows when it asks for a permission or sends the
 * user to settings. showPermissionRequest picks a floating-window dialog when bit 1 of the chain's
 * permission flags is set, and a standard PermissionDialog otherwise. showSettingsRequest always
 * uses PermissionDialog in settings mode. In every dialog the positive button moves the chain
 * forward and any other button ends it.
 */
package com.file.explorer.foundation.initialized;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import arch.talent.permissions.Chain;
import arch.talent.permissions.proto.PermissionDispatcher;
import arch.talent.permissions.proto.SettingsBoost;

/**
 * Customize a UI block to display permission interaction events
 */
public class PermissionUIFactory implements arch.talent.permissions.proto.PermissionUIFactory {

    public PermissionUIFactory() {

    }

    /**
     * Both dialog kinds get the chain's request arguments, not its settings arguments, so
     * request-stage texts and settings-stage texts can differ.
     */
    @Override
    public void showPermissionRequest(@NonNull Activity context, @NonNull PermissionDispatcher dispatcher, @NonNull Chain chain) {
        final Bundle arguments = chain.getRequestArguments();
        // Bitmask of requested permissions. For example, flags 3 (binary 11) take the floating
        // branch, and flags 2 take the standard dialog.
        final int permissions = chain.getPermissionFlags();
        // bit 1 marks the floating window permission
        if ((permissions & 1) != 0) {
            //遮罩浮层
            new FloatPermissionDialog(context, arguments).
                    setOnDialogClickListener((dialog, which) -> {
                        // Every click value except BUTTON_POSITIVE cancels, including the negative
                        // button. Each click therefore reports exactly one of proceed or cancel to
                        // the dispatcher.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dispatcher.proceed(chain);
                        } else {
                            dispatcher.cancel(chain);
                        }
                    }).
                    show();
        } else {
            // withGoToSettings(false) marks this as the request stage. The settings stage passes
            // true instead.
            new PermissionDialog(context).
                    withArguments(arguments).
                    withGoToSettings(false).
                    withPermissions(permissions).
                    withListener((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dispatcher.proceed(chain);
                        } else {
                            dispatcher.cancel(chain);
                        }
                    }).
                    show();
        }
    }

    /**
     * Here the positive button leads to the system settings through settingsBoost, not to the
     * dispatcher, and any other button cancels through the same settingsBoost.
     */
    @Override
    public void showSettingsRequest(@NonNull Activity context, SettingsBoost settingsBoost, @NonNull Chain chain) {
        final Bundle arguments = chain.getSettingsArguments();
        final int permissions = chain.getPermissionFlags();
        new PermissionDialog(context).
                withArguments(arguments).
                withGoToSettings(true).
                withPermissions(permissions).
                withListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        settingsBoost.goToSettings(chain);
                    } else {
                        settingsBoost.cancel(chain);
                    }
                }).
                show();
    }

    public static final String KEY_NEGATIVE = "key_negative";

    /**
     * Single-bit masks from 1 << 11 (2048) up to 1 << 16 (65536), each named after its value.
     * Because each sets a different bit, they combine with | and test with & like the bit-1 check
     * above.
     */
    public static final int FLAG_2048 = 1 << 11;
    public static final int FLAG_4096 = 1 << 12;
    public static final int FLAG_8192 = 1 << 13;
    public static final int FLAG_16384 = 1 << 14;
    public static final int FLAG_32768 = 1 << 15;
    public static final int FLAG_65536 = 1 << 16;
}
