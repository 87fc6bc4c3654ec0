/*
 * Registers the foundation module's startup pieces. When installed, it registers five
 * initialization chips in a fixed order and then adds a generated route bridge to the default
 * router. On uninstall it clears what it registered. The module framework reads the id
 * "foundation" and the priority 2 to identify and order this module.
 */
package com.file.explorer.foundation;

import android.app.Application;

import androidx.arch.core.module.Module;
import androidx.arch.router.generate.Foundation_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.initialized.CommonChip;
import com.file.explorer.foundation.initialized.ComponentsChip;
import com.file.explorer.foundation.initialized.PermissionChip;
import com.file.explorer.foundation.initialized.RouterChip;
import com.file.explorer.foundation.initialized.TrackerChip;

public class FoundationModule extends Module {
    @Override
    public String getModuleId() {
        return "foundation";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onInstall(Application app) {
        register(new RouterChip());
        register(new TrackerChip());
        register(new PermissionChip());
        register(new ComponentsChip());
        register(new CommonChip());
        Router.getDefault().registerRouterBridge(new Foundation_BridgeImpl());
    }

    @Override
    public void onUninstall(Application app) {
        clear();
    }
}
