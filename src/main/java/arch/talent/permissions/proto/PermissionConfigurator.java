package arch.talent.permissions.proto;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionConfigurator {
    /**
     * Implementations append to the supplied list and should not replace it.
     */
    void addCheckers(@NonNull List<PermissionChecker> checkers);

    void addMarkers(@NonNull List<CharacteristicsMarker> markers);

    void addSchedulers(@NonNull List<FeaturePermissionScheduler> schedulers);
}
