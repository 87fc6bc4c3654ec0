/*
 * Drives a runtime permission request through the PermissionContract roles. start first runs the
 * prepare hook. If every permission in the model is already held, it reports success at once;
 * otherwise it shows the view's tip and launches a request built for the view's host. The grant
 * and deny hooks are empty here, so subclasses override them to react when the request callbacks
 * fire them.
 */
package com.file.explorer.foundation.archive;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.fragment.app.Fragment;

import arch.talent.permissions.PermissionCallbacks;
import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.Request;
import arch.talent.permissions.impls.DefaultUIFactory;

import com.file.explorer.foundation.R;

import java.util.List;

/**
 * 权限申请的MVP实现.
 */

public class PermissionPresenter implements PermissionContract.Presenter {
    public final PermissionContract.UI view;
    public final PermissionContract.Model model;

    public PermissionPresenter(PermissionContract.UI view, PermissionContract.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * 在权限申请前调用.
     */
    public void prepare() {
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }

    @Override
    public void requestPermission(boolean showRationale) {
        // 权限请求的标志位
        int flag = showRationale ? 72 : 24;
        // The flag depends only on showRationale. The host returned by getTarget decides which
        // builder is created, and any type other than Activity or one of the two Fragment classes
        // raises IllegalArgumentException.
        Object target = view.getTarget();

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
                .uiFactory(DefaultUIFactory.create(Resource.getString(R.string.app_card_no_storage_permission)))
                .flag(flag)
                .requestCode(model.getRequestCode())
                .callbacks(new PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions, boolean allPermissionGranted) {
                        // A partial grant calls neither hook here; only a grant covering every
                        // requested permission reaches onPermissionGranted.
                        if (allPermissionGranted) {
                            onPermissionGranted();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                        // The permission lists are ignored, so every call here ends in
                        // onPermissionDenied.
                        onPermissionDenied();
                    }
                })
                .build()
                .request();
    }

    @Override
    public final void start() {
        // prepare runs before the permission check, so state it sets up is in place for both
        // outcomes.
        prepare();

        if (PermissionsDog.hasPermissions(AppContextLike.getAppContext(), 0,
                model.getPermissions())) {
            onPermissionGranted();
        } else {
            // The tip is shown before the request is sent, and the view's shouldShowRationale
            // answer decides the flag passed to requestPermission.
            view.showPermissionTip();
            requestPermission(view.shouldShowRationale());
        }
    }
}
