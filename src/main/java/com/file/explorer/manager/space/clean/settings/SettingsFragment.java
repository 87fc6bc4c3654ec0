/*
 * Builds the settings menu, with five rows sharing one click handler. The notification and
 * charging rows both open the /notify_switch screen, passing "reminder" or "charging" as
 * notify_setting to pick which switch group it shows. The about row enters the /about page by full
 * URI, and the rating and language rows open dialogs. The language label shows the saved
 * "select_language" value, or the current language's name if none is saved.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.BaseFragment;
import com.file.explorer.foundation.language.LanguageUtil;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.language.LanguageDialog;
import com.file.explorer.manager.space.clean.rating.RatingDialog;

import storage.core.app.prefs.provider.PrefsProvider;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.setting_notify_layout).setOnClickListener(this);
		view.findViewById(R.id.setting_about_layout).setOnClickListener(this);
		view.findViewById(R.id.setting_charing_layout).setOnClickListener(this);
		view.findViewById(R.id.setting_rating_layout).setOnClickListener(this);
		view.findViewById(R.id.setting_language_layout).setOnClickListener(this);

		// Computed from the current locale, the supported locales and their display names, and
		// used only when "select_language" has no saved value.
		String defaultLanguage = LanguageUtil.getCurrentLanguageName(activity, LanguageUtil.getSupportedLocales(activity), LanguageUtil.getLanguageNames(activity.getApplicationContext()));
		// This is the same "app" store the notification switches and KeyValuePreferenceStore use.
		final KeyValueStore preferences = PrefsProvider.get("app");
		String language = preferences.getString("select_language", defaultLanguage);
		TextView languageTv = view.findViewById(R.id.tv_settings_language);
		languageTv.setText(language);
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.preference_list_custom_fragment, container, false);
	}

	@Override public void onClick(View view) {
		switch (view.getId()){
			// The notify_setting value picks the switch group on the target screen, and title
			// carries the page heading.
			case R.id.setting_notify_layout:
				Router.link("/notify_switch")
						.addQuery("notify_setting", "reminder")
						.addQuery("title", getString(R.string.app_settings_notification))
						.go(activity);
				break;
			case R.id.setting_about_layout:
				String aboutTitle = Resource
						.getString(R.string.app_settings_about_title);
				// The title is appended to the query as is, and the /about path matches
				// AboutFragment's link.
				Router.getDefault()
						.enter(this, "file_master://androidx.arch.router/about?title="+ aboutTitle);
				break;
			case R.id.setting_charing_layout:
				Router.link("/notify_switch")
						.addQuery("notify_setting", "charging")
						.addQuery("title", getString(R.string.app_settings_charge))
						.go(activity);
				break;
			case R.id.setting_rating_layout:
				// Each tap creates a new dialog bound to the hosting activity.
				RatingDialog ratingDialog = new RatingDialog(activity);
				ratingDialog.show();
				break;
			case R.id.setting_language_layout:
				LanguageDialog languageDialog = new LanguageDialog(activity);
				languageDialog.show();
				break;
		}
	}
}
