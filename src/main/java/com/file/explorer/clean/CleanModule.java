/*
 * Registers the clean feature when the module system installs it: a CleanServiceImpl slice, a
 * router bridge, then an early cache clear. initCleanSdk looks the service up from the slice
 * registry, so it must run after that registration. If the lookup returns null, the clear is
 * skipped.
 */
package com.file.explorer.clean;

import android.app.Application;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.Clean_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.service.CleanService;

@Modular(flag = 2)
public class CleanModule extends Module {

  @Override
  public String getModuleId() {
    return "clean";
  }

  @Override
  public void onInstall(Application application) {
    SliceComponent.getDefault().register(new CleanServiceImpl(application));

    Router.getDefault().registerRouterBridge(new Clean_BridgeImpl());

    initCleanSdk();
  }

  @Override
  public void onUninstall(Application application) {

  }

  private void initCleanSdk() {
    CleanService cleanService = SliceComponent.getDefault().getSlice(CleanService.class);
    if (cleanService != null) {
      cleanService.clearCache();
    }
  }
}
