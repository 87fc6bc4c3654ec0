package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's start with the app's ten networks, through their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmberAdSdkTest {

    /**
     * Steps whose ids give MoPub, PubNative, Pangle and Unity the key their start needs.
     */
    static final String CONFIG_WITH_KEYS = "{\"units\":[{\"unit_id\":\"27120\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50003,\"placement_id\":\"mopub-unit\"},"
            + "{\"platform\":50011,\"app_id\":\"pubnative-app\",\"placement_id\":\"pn\"},"
            + "{\"platform\":50021,\"app_id\":\"5001121\",\"placement_id\":\"tt\"},"
            + "{\"platform\":50033,\"app_id\":\"unity-game\",\"placement_id\":\"un\"}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<Integer, Boolean> results = new LinkedHashMap<>();

    @Test
    public void startsTheTenNetworksOnceTheFirstActivityIsCreated() {
        AdsTestConfig.start(app, CONFIG_WITH_KEYS, results::putAll);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(50002, 50001, 50003, 50012, 50011, 50025, 50021, 50027, 50033, 50031),
                Arrays.asList(AmberAdSdk.getInstance().getAdPlatformCreators().keySet().toArray()));
        // AppLovin with MAX starts with the first activity, so the SDK is not done before it
        assertTrue(results.isEmpty());

        Robolectric.buildActivity(Activity.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, results.size());
        assertTrue(results.toString(), !results.containsValue(false));
    }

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
