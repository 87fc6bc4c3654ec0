package arch.talent.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import arch.talent.permissions.proto.PermissionDispatcher;
import arch.talent.permissions.proto.PermissionUIFactory;
import arch.talent.permissions.proto.SettingsBoost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A request through PermissionsDog reaches Android's runtime-permission request and, with the
 * user's answer, its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsDogTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;

    private final PermissionCallbacks callbacks = new PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> granted, boolean allGranted) {
            events.add("granted " + requestCode + " " + granted + " " + allGranted);
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> granted, @NonNull List<String> denied) {
            events.add("denied " + requestCode + " " + denied);
        }
    };

    /**
     * Answers the settings offer with "cancel", as the user's "not now".
     */
    private final PermissionUIFactory declineSettings = new PermissionUIFactory() {
        @Override
        public void showPermissionRequest(@NonNull Activity context, @NonNull PermissionDispatcher dispatcher, @NonNull Chain chain) {
            events.add("request ui");
            dispatcher.proceed(chain);
        }

        @Override
        public void showSettingsRequest(@NonNull Activity context, SettingsBoost settingsBoost, @NonNull Chain chain) {
            events.add("settings ui " + chain.getPermissionFlags());
            settingsBoost.cancel(chain);
        }
    };

    @Before
    public void setUp() {
        PermissionsDog.install(null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private ShadowActivity.PermissionsRequest systemRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        return request;
    }

    @Test
    public void grantedInTheSystemDialogReachesTheGrantedCallback() {
        PermissionsDog.getInstance().forActivity(activity)
                .permissions(STORAGE)
                .flag(Request.FLAG_ASK | Request.FLAG_RATIONALE)
                .requestCode(7)
                .uiFactory(declineSettings)
                .callbacks(callbacks)
                .build()
                .request();
        ShadowActivity.PermissionsRequest request = systemRequest();

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        List<String> expected = new ArrayList<>();
        expected.add("request ui");
        expected.add("granted 7 [" + STORAGE + "] true");
        assertEquals(expected, events);
        assertTrue(PermissionsDog.hasPermissions(activity, 0, STORAGE));
    }

    @Test
    public void deniedForGoodOffersSettingsThenTheDeniedCallback() {
        PermissionsDog.getInstance().setUIFactory(declineSettings);
        PermissionsDog.getInstance().forActivity(activity)
                .permissions(STORAGE)
                .flag(Request.FLAG_ASK | Request.FLAG_SETTINGS)
                .flag(8192)
                .requestCode(3)
                .callbacks(callbacks)
                .build()
                .request();
        ShadowActivity.PermissionsRequest request = systemRequest();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        List<String> expected = new ArrayList<>();
        expected.add("settings ui " + (Request.FLAG_ASK | Request.FLAG_SETTINGS | 8192));
        expected.add("denied 3 [" + STORAGE + "]");
        assertEquals(expected, events);
        assertFalse(PermissionsDog.hasPermissions(activity, 0, STORAGE));
    }

    @Test
    public void alreadyGrantedRunsTheActionWithoutAsking() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PermissionsDog.getInstance().forActivity(activity)
                .permissions(STORAGE)
                .flag(Request.FLAG_ASK)
                .action(() -> events.add("action"))
                .callbacks(callbacks)
                .build()
                .request();

        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, events.size());
        assertEquals("action", events.get(0));
    }

    @Test
    public void notificationPolicyNeedsDoNotDisturbAccess() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertTrue(manager.areNotificationsEnabled());
        shadowOf(manager).setNotificationPolicyAccessGranted(false);
        assertFalse(PermissionsDog.hasPermissions(context, 0, Manifest.permission.ACCESS_NOTIFICATION_POLICY));

        shadowOf(manager).setNotificationPolicyAccessGranted(true);
        assertTrue(PermissionsDog.hasPermissions(context, 0, Manifest.permission.ACCESS_NOTIFICATION_POLICY));
    }
}
