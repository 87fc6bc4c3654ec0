package com.file.explorer.manager.space.clean;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The start command (not a test; Surefire runs it only when named with -Dtest=StartApp): starts
 * the app under Robolectric as Android does (AppHostRunner, AppHost) and prints the activity, its
 * fragments and the texts on the screen.
 * <pre>
 * mvn -B -q -o test -Dtest=StartApp [-Dstart.link=file_master://androidx.arch.router/&lt;path&gt;]
 *     [-Dstart.consented=true] [-Dstart.runMillis=13000]
 * </pre>
 * start.consented: the user consented on an earlier run (the app store's start_page_visible is
 * false), so this run is a later one. start.runMillis: after the start, run the main looper this
 * long and print the screen again.
 */
@RunWith(AppHostRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.consented")) {
            PrefsProvider.get("app").put("start_page_visible", false);
        }
        Activity activity = AppHost.launch(System.getProperty("start.link")).get();
        System.out.println("== after the start");
        System.out.print(AppHost.describe(activity));
        long runMillis = Long.getLong("start.runMillis", 0L);
        if (runMillis > 0) {
            AppHost.runFor(runMillis);
            // The screens the app opened meanwhile come to the front, as on a device.
            activity = AppHost.follow(activity);
            System.out.println("== after " + runMillis + " ms");
            System.out.print(AppHost.describe(activity));
        }
    }
}
