/*
 * Declares an app-op check for a permission, and Factory.check forwards every call to a single
 * shared AndroidOSProxy instance.
 */
package arch.talent.permissions.proto;

import android.content.Context;

import androidx.annotation.NonNull;

import arch.talent.permissions.impls.AndroidOSProxy;

public interface OSCheckerProxy {
    int checkOp(@NonNull Context context, @NonNull String permission);

    class Factory {
        /**
         * This instance is created once, when Factory is first initialized, and is shared by all
         * callers.
         */
        public static final OSCheckerProxy proxy = new AndroidOSProxy();

        public static int check(@NonNull Context context, @NonNull String permission) {
            return proxy.checkOp(context, permission);
        }
    }
}
