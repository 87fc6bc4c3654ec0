/*
 * Contract for supplying checkers, markers and schedulers into lists owned by the caller;
 * implementers must supply checkers and schedulers, while markers fall back to a single
 * DefaultCharacterMarkers.
 */
package arch.talent.permissions.proto;

import androidx.annotation.NonNull;

import arch.talent.permissions.impls.markers.DefaultCharacterMarkers;

import java.util.List;

public interface PermissionConfigurator {
    void addCheckers(@NonNull List<PermissionChecker> checkers);

    /**
     * Adds the default marker.
     */
    default void addMarkers(@NonNull List<CharacteristicsMarker> markers) {
        markers.add(new DefaultCharacterMarkers());
    }

    void addSchedulers(@NonNull List<FeaturePermissionScheduler> schedulers);
}
