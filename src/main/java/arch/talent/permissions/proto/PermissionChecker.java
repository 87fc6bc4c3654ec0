package arch.talent.permissions.proto;

import android.content.Context;

/**
 * Decides whether one kind of permission is granted. For each permission the first checker (by
 * ascending order) that matches it decides.
 */
public interface PermissionChecker {

    /**
     * @param dangerousCharacteristics the request's flags, after the markers
     */
    boolean matchesPermission(Context context, String permission, int dangerousCharacteristics);

    boolean isGranted(Context context, String permission, int dangerousCharacteristics);

    /**
     * Lower orders are asked first.
     */
    int getOrder();
}
