/*
 * Extends the shared permission contract for the clean entry screen: the model adds usage stats
 * permissions and flags, the UI can show the clean screen or finish, and the presenter can also
 * load ads.
 */
package com.file.explorer.clean;

import android.content.Context;

import com.file.explorer.foundation.archive.PermissionContract;

public interface CleanGodContract {

    interface Model extends PermissionContract.Model {

        String[] getUsageStatsPermissions();

        int getPermissionFlags();
    }

    interface UI extends PermissionContract.UI {

        void showCleanFragment();

        void finishActivity();
    }

    interface Presenter extends PermissionContract.Presenter {
        void startAds(Context context, String from);
    }

}
