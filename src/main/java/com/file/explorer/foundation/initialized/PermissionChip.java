/*
 * Sets up the permission library when the application module is created. onCreate installs a
 * configurator that adds the usage checker and the usage scheduler, then gives the library
 * instance a factory for its permission UI. onDestroy does nothing.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.module.Chip;

import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.proto.CharacteristicsMarker;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.PermissionChecker;
import arch.talent.permissions.proto.PermissionConfigurator;

import java.util.List;

public class PermissionChip implements Chip {

    @Override
    public void onCreate(Application application, androidx.arch.core.module.Module module) {
        // The configuration has to be installed first, because the getInstance() call below reaches
        // the instance it sets up.
        PermissionsDog.install(
                new PermissionConfigurator() {
                    @Override
                    public void addCheckers(@NonNull List<PermissionChecker> checkers) {
                        // Adds a checker to the list the library collects during install.
                        checkers.add(new UsageChecker());
                    }

                    @Override
                    public void addMarkers(@NonNull List<CharacteristicsMarker> markers) {
                        // Leaves the interface's default marker handling in place and adds no
                        // markers of its own.
                        PermissionConfigurator.super.addMarkers(markers);
                    }

                    @Override
                    public void addSchedulers(@NonNull List<FeaturePermissionScheduler> schedulers) {
                        // Adds a scheduler to the list the library collects during install.
                        schedulers.add(new UsageScheduler());
                    }

                }
        );
        // Gives the installed instance the factory it uses to build permission UI.
        PermissionsDog.getInstance().setUIFactory(new PermissionUIFactory());
    }

    @Override
    public void onDestroy(Application application, androidx.arch.core.module.Module module) {

    }

}
