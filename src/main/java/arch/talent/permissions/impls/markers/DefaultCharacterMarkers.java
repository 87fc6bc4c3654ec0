/*
 * Characteristics marker that may add bit 4 to the dangerous-characteristics flags on API 21–22
 * and otherwise returns the flags unchanged.
 */
package arch.talent.permissions.impls.markers;

import android.content.Context;
import android.os.Build;

import arch.talent.permissions.SystemProperties;
import arch.talent.permissions.proto.CharacteristicsMarker;

public class DefaultCharacterMarkers implements CharacteristicsMarker {
    @Override
    public int markCharacteristics(Context context, String[] permissions, int dangerousCharacteristics) {
        // On API 21-22, add flag 4 when the system reports itself as restricted
        if((dangerousCharacteristics & 4) == 0) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(SystemProperties.isSystemRestricted()) {
                    dangerousCharacteristics |= 4;
                }
            }
        }
        return dangerousCharacteristics;
    }
}
