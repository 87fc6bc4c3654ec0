/*
 * Slice service registered by AppModule: it reports itself enabled only while FileMasterAppContext
 * counts a resumed activity, and it hands out a new ToolKitResultFragment on each getFragment
 * call.
 */
package com.file.explorer.manager.space.clean;

import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;

import lib.common.app.service.key.ServiceKeys;

public class AppStateImpl implements AppModuleService {
    @Override
    public boolean isEnabled() {
        return FileMasterAppContext.getInstance().hasActiveActivity();
    }

    @Override
    public Fragment getFragment() {
        return new ToolKitResultFragment();
    }

    @Override
    public Class<?> getKeyClass() {
        // The key comes from ServiceKeys.keyClassOf applied to this instance.
        return ServiceKeys.keyClassOf(AppStateImpl.this);
    }
}
