/*
 * Static shortcuts that ask DialogComponentProvider.provide() for its factory and have it build a
 * plain, input, multi-choice or single-choice dialog component for the given Context.
 */
package app.ui.settings;

import android.content.Context;

import androidx.arch.ui.settings.DialogComponent;
import androidx.arch.ui.settings.DialogComponentProvider;

public final class DialogComponents {

    /**
     * Each helper calls provide() again rather than keeping a reference, so it uses whatever
     * provider provide() returns at the moment of the call.
     */
    public static DialogComponent createDialog(Context context) {
        return DialogComponentProvider.provide().createDialogComponent(context);
    }

    public static DialogComponent.Input createInputDialog(Context context) {
        return DialogComponentProvider.provide().createInputDialogComponent(context);
    }

    public static DialogComponent.MultiChoice createMultiChoiceDialog(Context context) {
        return DialogComponentProvider.provide().createMultiChoiceDialogComponent(context);
    }

    public static DialogComponent.SingleChoiceList createSingleChoiceDialog(Context context) {
        return DialogComponentProvider.provide().createSingleChoiceDialogComponent(context);
    }
}
