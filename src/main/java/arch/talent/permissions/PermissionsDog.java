package arch.talent.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import arch.talent.permissions.impls.config.DefaultPermissionConfigurator;
import arch.talent.permissions.proto.CharacteristicsMarker;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.PermissionChecker;
import arch.talent.permissions.proto.PermissionConfigurator;
import arch.talent.permissions.proto.PermissionDispatcher;
import arch.talent.permissions.proto.PermissionUIFactory;
import arch.talent.permissions.proto.SettingsBoost;
import arch.talent.permissions.proto.Starter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The permission service: checkers, markers and feature schedulers from the default configurator
 * plus the one installed, a UI factory, and the request flow.
 * <p>
 * A request checks its permissions; the missing ones are asked from the system through the host
 * activity's Activity Result registry (RequestMultiplePermissions, i.e.
 * ActivityCompat.requestPermissions), then the feature permissions through their schedulers'
 * settings screens; at the end the callbacks get what is granted and what is denied.
 */
public final class PermissionsDog {
    private static final String KEY_PREFIX = "arch.talent.permissions#";
    private static final AtomicInteger sKeys = new AtomicInteger();
    private static PermissionsDog sInstance;

    final List<PermissionChecker> checkers = new ArrayList<>();
    final List<CharacteristicsMarker> markers = new ArrayList<>();
    final List<FeaturePermissionScheduler> schedulers = new ArrayList<>();
    private PermissionUIFactory uiFactory;

    private PermissionsDog(@Nullable PermissionConfigurator configurator) {
        apply(new DefaultPermissionConfigurator());
        if (configurator != null) {
            apply(configurator);
        }
        // stable: equal orders keep the configurators' order
        Collections.sort(checkers, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
    }

    private void apply(PermissionConfigurator configurator) {
        configurator.addCheckers(checkers);
        configurator.addMarkers(markers);
        configurator.addSchedulers(schedulers);
    }

    /**
     * Installs the service with the default configuration and the given one's additions.
     */
    public static synchronized PermissionsDog install(@Nullable PermissionConfigurator configurator) {
        sInstance = new PermissionsDog(configurator);
        return sInstance;
    }

    /**
     * The installed service; with the default configuration alone if none was installed.
     */
    public static synchronized PermissionsDog getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsDog(null);
        }
        return sInstance;
    }

    /**
     * The UI of the requests that bring none of their own.
     */
    public PermissionsDog setUIFactory(@Nullable PermissionUIFactory uiFactory) {
        this.uiFactory = uiFactory;
        return this;
    }

    @Nullable
    public PermissionUIFactory getUIFactory() {
        return uiFactory;
    }

    public Request.Builder forActivity(@NonNull Activity activity) {
        return new Request.Builder(this, componentActivity(activity));
    }

    public Request.Builder forSupportFragment(@NonNull Fragment fragment) {
        return new Request.Builder(this, componentActivity(fragment.requireActivity()));
    }

    public Request.Builder forFragment(@NonNull android.app.Fragment fragment) {
        return new Request.Builder(this, componentActivity(fragment.getActivity()));
    }

    private static ComponentActivity componentActivity(Activity activity) {
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalArgumentException("a permission request needs a ComponentActivity host, not " + activity);
        }
        return (ComponentActivity) activity;
    }

    /**
     * True when every permission is granted, as the installed checkers judge it.
     *
     * @param dangerousCharacteristics request flags handed to the markers and checkers
     */
    public static boolean hasPermissions(@NonNull Context context, int dangerousCharacteristics,
                                         @NonNull String... permissions) {
        PermissionsDog dog = getInstance();
        int flags = dog.mark(context, permissions, dangerousCharacteristics);
        for (String permission : permissions) {
            if (!dog.isGranted(context, permission, flags)) {
                return false;
            }
        }
        return true;
    }

    int mark(Context context, String[] permissions, int flags) {
        for (CharacteristicsMarker marker : markers) {
            flags = marker.markCharacteristics(context, permissions, flags);
        }
        return flags;
    }

    /**
     * The first checker matching the permission decides; false when none matches.
     */
    boolean isGranted(Context context, String permission, int flags) {
        for (PermissionChecker checker : checkers) {
            if (checker.matchesPermission(context, permission, flags)) {
                return checker.isGranted(context, permission, flags);
            }
        }
        return false;
    }

    @Nullable
    private FeaturePermissionScheduler schedulerFor(Context context, String permission) {
        for (FeaturePermissionScheduler scheduler : schedulers) {
            if (scheduler.handlesPermission(context, permission)) {
                return scheduler;
            }
        }
        return null;
    }

    private PermissionUIFactory uiOf(Request request) {
        return request.uiFactory != null ? request.uiFactory : uiFactory;
    }

    // ---- the request flow ----

    void start(Request request) {
        ComponentActivity activity = request.activity;
        int flags = mark(activity, request.permissions, request.flags);
        List<String> missing = new ArrayList<>();
        for (String permission : request.permissions) {
            if (!isGranted(activity, permission, flags)) {
                missing.add(permission);
            }
        }
        Chain chain = new Chain(request, activity, flags, missing);
        if (missing.isEmpty()) {
            if (request.action != null) {
                request.action.run();
            } else {
                finish(chain);
            }
            return;
        }
        if ((flags & Request.FLAG_ASK) == 0) {
            finish(chain);
            return;
        }
        PermissionUIFactory ui = uiOf(request);
        if ((flags & Request.FLAG_RATIONALE) != 0 && ui != null) {
            ui.showPermissionRequest(activity, dispatcher, chain);
        } else {
            askSystem(chain);
        }
    }

    private final PermissionDispatcher dispatcher = new PermissionDispatcher() {
        @Override
        public void proceed(@NonNull Chain chain) {
            askSystem(chain);
        }

        @Override
        public void cancel(@NonNull Chain chain) {
            finish(chain);
        }
    };

    private final SettingsBoost settingsBoost = new SettingsBoost() {
        @Override
        public void goToSettings(@NonNull Chain chain) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", chain.activity.getPackageName(), null));
            launch(chain.activity, new ActivityResultContracts.StartActivityForResult(), intent,
                    result -> finish(chain));
        }

        @Override
        public void cancel(@NonNull Chain chain) {
            finish(chain);
        }
    };

    /**
     * The runtime permissions first (one system request), then the feature ones.
     */
    private void askSystem(Chain chain) {
        List<String> runtime = new ArrayList<>();
        for (String permission : chain.missing) {
            if (schedulerFor(chain.activity, permission) == null) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            askFeatures(chain, 0);
            return;
        }
        launch(chain.activity, new ActivityResultContracts.RequestMultiplePermissions(),
                runtime.toArray(new String[0]), result -> askFeatures(chain, 0));
    }

    /**
     * Opens the settings screen of the next missing feature permission from index on; when none
     * is left, goes on to the settings offer.
     */
    private void askFeatures(Chain chain, int index) {
        for (int i = index; i < chain.missing.size(); i++) {
            String permission = chain.missing.get(i);
            FeaturePermissionScheduler scheduler = schedulerFor(chain.activity, permission);
            if (scheduler == null || isGranted(chain.activity, permission, chain.flags)) {
                continue;
            }
            final int next = i + 1;
            Starter starter = (intent, requestCode) -> launch(chain.activity,
                    new ActivityResultContracts.StartActivityForResult(), intent,
                    result -> askFeatures(chain, next));
            try {
                scheduler.launchSettings(starter, chain, chain.request.requestCode);
                return;
            } catch (Throwable e) {
                // no settings screen for it here: it stays denied
            }
        }
        offerSettings(chain);
    }

    private void offerSettings(Chain chain) {
        PermissionUIFactory ui = uiOf(chain.request);
        if ((chain.flags & Request.FLAG_SETTINGS) != 0 && ui != null && deniedForGood(chain)) {
            ui.showSettingsRequest(chain.activity, settingsBoost, chain);
        } else {
            finish(chain);
        }
    }

    /**
     * A runtime permission still denied for which the system no longer shows its dialog.
     */
    private boolean deniedForGood(Chain chain) {
        for (String permission : chain.missing) {
            if (schedulerFor(chain.activity, permission) == null
                    && !isGranted(chain.activity, permission, chain.flags)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(chain.activity, permission)) {
                return true;
            }
        }
        return false;
    }

    void finish(Chain chain) {
        Request request = chain.request;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : request.permissions) {
            (isGranted(chain.activity, permission, chain.flags) ? granted : denied).add(permission);
        }
        PermissionCallbacks callbacks = request.callbacks;
        if (callbacks == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(request.requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(request.requestCode, granted, denied);
        }
    }

    /**
     * One launch through the activity's result registry; the registration is dropped when its
     * result arrives.
     */
    private static <I, O> void launch(ComponentActivity activity, ActivityResultContract<I, O> contract,
                                      I input, ActivityResultCallback<O> callback) {
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(KEY_PREFIX + sKeys.getAndIncrement(),
                contract, result -> {
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        launcher[0].launch(input);
    }
}
