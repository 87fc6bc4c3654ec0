/*
 * Contract for hooks that take the dangerous-characteristics bit set and return an updated one.
 */
package arch.talent.permissions.proto;

import android.content.Context;

public interface CharacteristicsMarker {
    int markCharacteristics(Context context, String[] permissions, int dangerousCharacteristics);
}
