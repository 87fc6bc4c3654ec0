/*
 * Supplies the five pages of the DashBoard pager and their tab icons: getItem builds a new
 * fragment per position through createFragment, and getTabIcon maps the same positions to
 * drawables. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
 * state.
 */
package com.file.explorer.manager.space.clean.home;

import androidx.annotation.NonNull;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.settings.SettingsFragment;

public final class DashBoardPageAdapter extends FragmentStatePagerAdapter {

    public ExplorerService explorerService;

    public DashBoardPageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Looked up once here; position 4 retries the lookup if this returned null.
        explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);
    }

    // positions: 0 settings, 1 toolkit, 2 home, 3 connections, 4 search
    public Fragment createFragment(int position) {
        switch (position) {
            case 2:
                return new HomeFragment();
            case 1:
                return new ToolKitFragment();
            case 3:
                return new ConnectionFragment();
            case 4:
                // The search page is supplied by ExplorerService; when the lookup still yields
                // null, this case returns null too.
                if (null == explorerService) {
                    explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);
                }
                if (null != explorerService) {
                    return explorerService.getSearchFragment();
                }
                return null;
            case 0:
                return new SettingsFragment();
        }
        return null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        // Fixed at five, matching the positions handled by createFragment and getTabIcon.
        return 5;
    }

    public int getTabIcon(int index) {
        switch (index) {
            case 3:
                return R.drawable.ic_connections;
            case 0:
                return R.drawable.ic_setting;
            case 1:
                return R.drawable.ic_clean;
            case 2:
                return R.drawable.ic_home;
            case 4:
                return R.drawable.ic_search;
        }
        // For example, index 5 fails with "Position 5 for icon not found".
        throw new IllegalArgumentException("Position " + index + " for icon not found");
    }
}
