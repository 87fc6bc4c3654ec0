package arch.talent.permissions;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * One request in flight: its host activity, the permissions still missing, the flags (after the
 * markers) and the arguments its UI reads.
 */
public final class Chain {
    final Request request;
    final ComponentActivity activity;
    final int flags;
    /**
     * The requested permissions that were not granted when the request started.
     */
    final List<String> missing;
    private final Bundle requestArguments = new Bundle();
    private final Bundle settingsArguments = new Bundle();

    Chain(Request request, ComponentActivity activity, int flags, List<String> missing) {
        this.request = request;
        this.activity = activity;
        this.flags = flags;
        this.missing = missing;
    }

    /**
     * Arguments of the request UI (e.g. "key_rationale", "key_positive", "key_negative").
     */
    @NonNull
    public Bundle getRequestArguments() {
        return requestArguments;
    }

    /**
     * Arguments of the settings UI.
     */
    @NonNull
    public Bundle getSettingsArguments() {
        return settingsArguments;
    }

    public int getPermissionFlags() {
        return flags;
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    @NonNull
    public String[] getPermissions() {
        return request.permissions;
    }
}
