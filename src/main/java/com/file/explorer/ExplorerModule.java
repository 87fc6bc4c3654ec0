/*
 * Plugs the explorer feature into the module framework under the id "explorer" with priority 1. On
 * install it registers the explorer router bridge and an ExplorerServiceImpl, then creates the
 * notification channels.
 */
package com.file.explorer;

import android.app.Application;
import android.os.Build;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.Explorer_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.notification.NotificationUtils;

/**
 * 文件浏览模块
 */
@Modular(flag = 2)
public class ExplorerModule extends Module {

    @Override
    public String getModuleId() {
        return "explorer";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void onInstall(Application context) {
        Router.getDefault().registerRouterBridge(new Explorer_BridgeImpl());
        SliceComponent.getDefault().register(new ExplorerServiceImpl());
        // Notification channels exist only from Android 8.0 (API 26), so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannels(context);
        }
    }

    @Override
    public void onUninstall(Application app) {
    }
}
