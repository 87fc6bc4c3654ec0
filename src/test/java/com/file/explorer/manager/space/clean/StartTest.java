package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.foundation.preference.ABPreferences;
import com.file.explorer.manager.space.clean.splash.PrivacyFragment;
import com.file.explorer.manager.space.clean.splash.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The app started as the start command starts it (StartApp): the consent screen on the first run,
 * the splash once the user has consented, and the splash at once on a later run.
 */
@RunWith(AppHostRunner.class)
public class StartTest {

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void firstRunShowsTheConsentScreen() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHost.launch(null).get();

        assertTrue(shown(activity) instanceof PrivacyFragment);
        assertTrue(AppHost.visibleTexts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.privacy_start)));
    }

    @Test
    public void consentLeadsToTheSplashAndALaterRunStartsWithIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The start draws the A/B group at random; in group 0 the button waits for the terms.
        ABPreferences.setFirstOpenGroup(RuntimeEnvironment.getApplication(), 0);
        FragmentActivity first = (FragmentActivity) AppHost.launch(null).get();
        View start = first.findViewById(R.id.location_btn_request);
        // Until the terms are agreed to, the start button does not take clicks.
        assertFalse(start.isClickable());
        ((CheckBox) first.findViewById(R.id.start_checkbox1)).setChecked(true);
        assertTrue(start.isClickable());
        start.performClick();
        AppHost.runFor(100);
        assertTrue(shown(first) instanceof SplashFragment);

        FragmentActivity later = (FragmentActivity) AppHost.launch(null).get();
        assertTrue(shown(later) instanceof SplashFragment);
        assertEquals(1, later.getSupportFragmentManager().getFragments().size());
    }
}
