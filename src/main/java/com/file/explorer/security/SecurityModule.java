/*
 * Registers the security module's router bridge when the module is installed, under the module id
 * security; uninstalling does nothing.
 */
package com.file.explorer.security;

import android.app.Application;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.router.generate.Security_BridgeImpl;
import androidx.arch.router.service.Router;

@Modular(flag = 2)
public class SecurityModule extends Module {

    @Override
    public String getModuleId() {
        return "security";
    }

    @Override
    public void onInstall(Application app) {
        Router.getDefault().registerRouterBridge(new Security_BridgeImpl());
    }

    @Override
    public void onUninstall(Application app) {

    }
}
