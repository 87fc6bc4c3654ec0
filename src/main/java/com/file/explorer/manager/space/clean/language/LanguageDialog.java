package com.file.explorer.manager.space.clean.language;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.language.LanguageUtil;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.manager.space.clean.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * Lets the user pick the app's language from LanguageUtil's list. The choice is stored as its
 * name under "select_language" of the "app" store (where LanguageUtil reads it), applied to the
 * application, and the calling activity is recreated in it.
 */
public class LanguageDialog {
    public final Context context;

    public LanguageDialog(@NonNull Context context) {
        this.context = context;
    }

    public void show() {
        Context app = context.getApplicationContext();
        final List<String> names = LanguageUtil.getLanguageNames(app);
        String current = LanguageUtil.getCurrentLanguageName(app, LanguageUtil.getSupportedLocales(app), names);
        final KeyValueStore store = PrefsProvider.get("app");
        int checked = names.indexOf(store.getString("select_language", current));
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.app_settings_language)
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    store.put("select_language", names.get(which));
                    LanguageUtil.applyLocale(app);
                    if (context instanceof Activity) {
                        LanguageUtil.applyLocale(context);
                        ((Activity) context).recreate();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
