package arch.talent.permissions.proto;

import android.content.Intent;

/**
 * Starts a screen whose result comes back to the permission request in flight.
 */
public interface Starter {
    void startActivityForResult(Intent intent, int requestCode);
}
