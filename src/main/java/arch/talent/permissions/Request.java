package arch.talent.permissions;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import arch.talent.permissions.proto.PermissionUIFactory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A permission request, built by {@link Builder} from {@link PermissionsDog#forActivity} and its
 * siblings, sent by {@link #request()}.
 */
public final class Request {
    /**
     * The request UI shows the floating-window variant.
     */
    public static final int FLAG_FLOAT_WINDOW = 1;
    /**
     * Set by DefaultCharacterMarkers on API 21-22 systems that gate permissions through app ops.
     */
    public static final int FLAG_SYSTEM_RESTRICTED = 4;
    /**
     * Ask for the missing permissions (system dialog, then the feature settings screens); without
     * it the request only checks and reports.
     */
    public static final int FLAG_ASK = 8;
    /**
     * Offer the app's settings screen (settings UI) for permissions denied for good.
     */
    public static final int FLAG_SETTINGS = 16;
    /**
     * Show the request UI before the system is asked.
     */
    public static final int FLAG_RATIONALE = 64;

    private static final AtomicInteger sRequestCodes = new AtomicInteger(1);

    final PermissionsDog dog;
    final ComponentActivity activity;
    final String[] permissions;
    final PermissionUIFactory uiFactory;
    final int flags;
    final Runnable action;
    final PermissionCallbacks callbacks;
    final int requestCode;

    private Request(Builder builder) {
        this.dog = builder.dog;
        this.activity = builder.activity;
        this.permissions = builder.permissions;
        this.uiFactory = builder.uiFactory;
        this.flags = builder.flags;
        this.action = builder.action;
        this.callbacks = builder.callbacks;
        this.requestCode = builder.requestCode != null ? builder.requestCode : sRequestCodes.getAndIncrement();
    }

    /**
     * Checks the permissions; when all are granted runs the action (or, without one, reports
     * them granted), else asks for the missing ones as the flags say and reports the outcome to
     * the callbacks. Call on the main thread.
     */
    public void request() {
        dog.start(this);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static final class Builder {
        final PermissionsDog dog;
        final ComponentActivity activity;
        String[] permissions = new String[0];
        PermissionUIFactory uiFactory;
        int flags;
        Runnable action;
        PermissionCallbacks callbacks;
        Integer requestCode;

        Builder(PermissionsDog dog, ComponentActivity activity) {
            this.dog = dog;
            this.activity = activity;
        }

        public Builder permissions(@NonNull String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * The UI of this request; without one the UI factory set on PermissionsDog is used.
         */
        public Builder uiFactory(@Nullable PermissionUIFactory uiFactory) {
            this.uiFactory = uiFactory;
            return this;
        }

        /**
         * Adds flags (FLAG_* and the UI's own bits); calls accumulate.
         */
        public Builder flag(int flag) {
            this.flags |= flag;
            return this;
        }

        /**
         * Run instead of the granted callback when every permission is already granted.
         */
        public Builder action(@Nullable Runnable action) {
            this.action = action;
            return this;
        }

        /**
         * The code the callbacks get; without one each request gets a code of its own.
         */
        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder callbacks(@Nullable PermissionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
