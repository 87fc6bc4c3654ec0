package arch.talent.permissions.impls;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import arch.talent.permissions.Chain;
import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.proto.PermissionDispatcher;
import arch.talent.permissions.proto.PermissionUIFactory;
import arch.talent.permissions.proto.SettingsBoost;

/**
 * A request's UI with its own rationale text: it hands the text to the UI factory set on
 * PermissionsDog (as the request argument "key_rationale"), or, when none is set, shows it in a
 * plain dialog.
 */
public class DefaultUIFactory implements PermissionUIFactory {
    public static final String KEY_RATIONALE = "key_rationale";

    public final String rationale;

    public DefaultUIFactory(@Nullable String rationale) {
        this.rationale = rationale;
    }

    public static DefaultUIFactory create(@Nullable String rationale) {
        return new DefaultUIFactory(rationale);
    }

    @Nullable
    private PermissionUIFactory delegate() {
        PermissionUIFactory factory = PermissionsDog.getInstance().getUIFactory();
        return factory == this ? null : factory;
    }

    @Override
    public void showPermissionRequest(@NonNull Activity context, @NonNull PermissionDispatcher dispatcher, @NonNull Chain chain) {
        if (!chain.getRequestArguments().containsKey(KEY_RATIONALE)) {
            chain.getRequestArguments().putString(KEY_RATIONALE, rationale);
        }
        PermissionUIFactory delegate = delegate();
        if (delegate != null) {
            delegate.showPermissionRequest(context, dispatcher, chain);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dispatcher.proceed(chain))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dispatcher.cancel(chain))
                .show();
    }

    @Override
    public void showSettingsRequest(@NonNull Activity context, SettingsBoost settingsBoost, @NonNull Chain chain) {
        PermissionUIFactory delegate = delegate();
        if (delegate != null) {
            delegate.showSettingsRequest(context, settingsBoost, chain);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> settingsBoost.goToSettings(chain))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> settingsBoost.cancel(chain))
                .show();
    }
}
