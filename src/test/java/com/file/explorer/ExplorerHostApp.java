package com.file.explorer;

import androidx.arch.app.components.AppContext;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.generate._AndroidExplorerModule;

import com.file.explorer.foundation.FoundationModule;
import com.tencent.mmkv.MMKV;

/**
 * The app's start for the explorer: what FileMasterAppContext.onCreate does for it (MMKV, the
 * foundation module), with the explorer module registered first, as MasterProcessLoader registers
 * it from its provider before Application.onCreate (the loader itself needs all five area modules
 * in the build).
 */
public class ExplorerHostApp extends AppContext {

    @Override
    public void onCreate() {
        CoreServiceInternals.loadModule(new _AndroidExplorerModule());
        MMKV.initialize(this);
        CoreServiceInternals.loadModule(new FoundationModule());
        super.onCreate();
    }
}
