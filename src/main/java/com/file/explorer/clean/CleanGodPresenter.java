/*
 * Gates the clean screen behind permissions. start opens CleanFragment at once when the model's
 * permissions are already held; otherwise it shows the tip and builds a permission request whose
 * flag depends on whether a rationale should be shown. A full grant opens the clean screen, and
 * any denial finishes the activity. startAds runs separately and loads the native and interstitial
 * ads only when their services exist and need a load.
 */
package com.file.explorer.clean;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.Fragment;

import arch.talent.permissions.PermissionCallbacks;
import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.Request;
import arch.talent.permissions.impls.DefaultUIFactory;

import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;

import java.util.List;

public class CleanGodPresenter implements CleanGodContract.Presenter {
    public final CleanGodContract.UI ui;
    public final CleanGodContract.Model model;

    public CleanGodPresenter(CleanGodContract.UI ui) {
        this.ui = ui;
        // The presenter always builds its own CleanGodModel, which supplies the permission list
        // and the request code.
        this.model = new CleanGodModel();
    }


    @Override
    public void startAds(Context context, String from) {
        // Each ad slice is optional, and an ad is loaded only when its service is present and
        // reports that it needs a load.
        AdService nativeService = SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (nativeService != null && nativeService.needsAdLoad()) {
            nativeService.loadAd((Context) ui.getTarget(), context.getString(R.string.PFM_ResultPage_Clean_native), false, from);
        }

        AdService interService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (interService != null && interService.needsAdLoad()) {
            interService.loadAd((Context) ui.getTarget(), context.getString(R.string.PFM_ResultPage_Clean_interstitial), false, from);
        }
    }

    @Override
    public void requestPermission(boolean shouldShowRationale) {
        // Request the permission.
        int grantFlags = shouldShowRationale ? 72 : 24;
        // The request builder depends on the target's type: an Activity, a support Fragment or a
        // framework Fragment each get their own builder, and any other type throws.
        Object target = ui.getTarget();
        Request.Builder builder;
        if (target instanceof Activity) {
            builder = PermissionsDog.getInstance().forActivity((Activity) target);
        } else if (target instanceof Fragment) {
            builder = PermissionsDog.getInstance().forSupportFragment((Fragment) target);
        } else if (target instanceof android.app.Fragment) {
            builder = PermissionsDog.getInstance().forFragment((android.app.Fragment) target);
        } else {
            throw new IllegalArgumentException("wrong type of target:" + target.getClass());
        }

        builder.permissions(model.getPermissions())
                .uiFactory(DefaultUIFactory.create(Resource.getString(com.file.explorer.foundation.R.string.app_card_no_storage_permission)))
                .flag(grantFlags)
                .requestCode(model.getRequestCode())
                .callbacks(new PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissions, boolean allGranted) {
                        // Only a full grant opens the clean screen; a grant that is not complete
                        // changes nothing here.
                        if (allGranted) {
                            ui.showCleanFragment();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                        // Any denial closes the activity instead of showing an empty screen.
                        ui.finishActivity();
                    }
                })
                .build()
                .request();

    }

    @Override
    public void start() {
        // 如果有权限，直接启动清理
        if (PermissionsDog.hasPermissions(AppContextLike.getAppContext(), 0, model.getPermissions())) {
            ui.showCleanFragment();
        } else {
            // The tip is shown before the request starts.
            ui.showPermissionTip();
            requestPermission(ui.shouldShowRationale());
        }
    }
}
