/*
 * Fills the lists that a permission framework passes in with the default checkers, characteristics
 * marker and feature schedulers. Each add method appends new instances to the caller's list in a
 * fixed order and keeps no state of its own, so a second call appends them again. Notification
 * policy, notification listener and location each get a checker in addCheckers and a scheduler in
 * addSchedulers, and each checker and scheduler in a pair matches on the same Manifest permission
 * string.
 */
package arch.talent.permissions.impls.config;

import androidx.annotation.NonNull;

import arch.talent.permissions.impls.checkers.AtLeastMChecker;
import arch.talent.permissions.impls.checkers.BelowLChecker;
import arch.talent.permissions.impls.checkers.BelowMChecker;
import arch.talent.permissions.impls.checkers.LocationFeatureChecker;
import arch.talent.permissions.impls.checkers.NotificationListenerChecker;
import arch.talent.permissions.impls.checkers.NotificationPolicyChecker;
import arch.talent.permissions.impls.checkers.WriteSettingsChecker;
import arch.talent.permissions.impls.checkers.floatwindow.FloatWindowPermissionChecker;
import arch.talent.permissions.impls.features.FloatWindowFeatureScheduler;
import arch.talent.permissions.impls.features.NotificationListenerFeatureScheduler;
import arch.talent.permissions.impls.features.NotificationPolicyFeatureScheduler;
import arch.talent.permissions.impls.features.WriteSettingsFeatureScheduler;
import arch.talent.permissions.impls.markers.DefaultCharacterMarkers;
import arch.talent.permissions.impls.schdulers.LocationFeatureScheduler;
import arch.talent.permissions.proto.CharacteristicsMarker;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.PermissionChecker;
import arch.talent.permissions.proto.PermissionConfigurator;

import java.util.List;

public final class DefaultPermissionConfigurator implements PermissionConfigurator {

    /**
     * New instances are appended after anything the list already holds; the caller owns the list
     * and decides how the order is used.
     */
    @Override
    public void addCheckers(@NonNull List<PermissionChecker> checkers) {
        // = 8 checkers
        checkers.add( new WriteSettingsChecker());
        checkers.add( new FloatWindowPermissionChecker());
        // NotificationPolicyChecker, NotificationListenerChecker and LocationFeatureChecker each
        // return getOrder 60.
        checkers.add( new NotificationPolicyChecker());
        checkers.add( new NotificationListenerChecker());
        checkers.add( new LocationFeatureChecker());
        checkers.add( new BelowLChecker());
        checkers.add( new BelowMChecker());
        checkers.add( new AtLeastMChecker());
        // = 8 checkers
    }

    /**
     * Produces the same result as the interface's default addMarkers: exactly one
     * DefaultCharacterMarkers is appended.
     */
    @Override
    public void addMarkers(@NonNull List<CharacteristicsMarker> markers) {
        //= 1 Markers
        markers.add(new DefaultCharacterMarkers());
        //= 1 Markers
    }

    /**
     * The notification policy, notification listener and location schedulers appended here each
     * open a settings screen through Starter.startActivityForResult, and each matches the
     * permission string used by its checker above.
     */
    @Override
    public void addSchedulers(@NonNull List<FeaturePermissionScheduler> schedulers) {
        // = 5 Schedulers
        schedulers.add( new FloatWindowFeatureScheduler());
        schedulers.add( new WriteSettingsFeatureScheduler());
        schedulers.add( new NotificationPolicyFeatureScheduler());
        schedulers.add( new NotificationListenerFeatureScheduler());
        schedulers.add( new LocationFeatureScheduler());
        // = 5 Schedulers
    }
}
