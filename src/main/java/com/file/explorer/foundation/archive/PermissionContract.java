/*
 * Specializes the MVP roles for runtime permission requests. The view supplies the host object and
 * the rationale choice, the model supplies the permission list and request code, and the presenter
 * issues the request.
 */
package com.file.explorer.foundation.archive;

import androidx.annotation.NonNull;

public interface PermissionContract {
    interface UI {

        /**
         * 返回目标对象,即需要申请权限的对象.
         */
        Object getTarget();

        /**
         * 显示权限申请提示.
         */
        void showPermissionTip();

        /**
         * 返回权限申请是是否显示提示.
         */
        boolean shouldShowRationale();
    }

    interface Presenter extends MVP.Presenter {

        /**
         * 发起权限申请.
         *
         * @param showRationale 是否显示rationale
         */
        void requestPermission(boolean showRationale);
    }

    interface Model {

        /**
         * 返回将要申请的权限列表.
         */
        @NonNull
        String[] getPermissions();

        /**
         * 返回权限请求的id.
         */
        int getRequestCode();
    }
}
