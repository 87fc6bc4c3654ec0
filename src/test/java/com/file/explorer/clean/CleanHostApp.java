package com.file.explorer.clean;

import androidx.arch.app.components.AppContext;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.core.module.generate._AndroidCleanModule;

import com.file.explorer.foundation.FoundationModule;
import com.file.explorer.manager.space.clean.AppStateImpl;
import com.renrafen.lib.config.GlobalConfig;
import com.tencent.mmkv.MMKV;

/**
 * The app's start for the cleaner: the clean module registered first, as MasterProcessLoader
 * registers it from its provider before Application.onCreate, then what
 * FileMasterAppContext.onCreate does for it (GlobalConfig, MMKV, the foundation module), and the
 * app module's result page.
 */
public class CleanHostApp extends AppContext {

    @Override
    public void onCreate() {
        CoreServiceInternals.loadModule(new _AndroidCleanModule());
        GlobalConfig.getInstance().init(this);
        MMKV.initialize(this);
        CoreServiceInternals.loadModule(new FoundationModule());
        super.onCreate();
        // The result page's slice, as AppModule.onInstall registers it (AppModule is not in the
        // build yet)
        SliceComponent.getDefault().register(new AppStateImpl());
    }
}
