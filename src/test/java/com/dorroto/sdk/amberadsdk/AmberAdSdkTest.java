package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's start when the ad config gives some networks no key (the start with every key is in
 * ExtraModuleTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmberAdSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<Integer, Boolean> results = new LinkedHashMap<>();

    @Test
    public void networksWithoutTheirKeyInTheAdConfigDoNotStart() {
        AdsTestConfig.start(app, "{\"units\":[]}", results::putAll);
        Robolectric.buildActivity(Activity.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        Map<Integer, Boolean> expected = new LinkedHashMap<>();
        for (int id : new int[]{50002, 50001, 50012, 50025, 50027, 50031}) {
            expected.put(id, true);
        }
        for (int id : new int[]{50003, 50011, 50021, 50033}) {
            expected.put(id, false);
        }
        assertEquals(new java.util.TreeMap<>(expected), new java.util.TreeMap<>(results));
    }
}
