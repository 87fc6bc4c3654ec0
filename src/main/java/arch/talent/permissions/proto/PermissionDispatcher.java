package arch.talent.permissions.proto;

import androidx.annotation.NonNull;

import arch.talent.permissions.Chain;

/**
 * Answer of the request UI: go on and ask the system, or give up the request.
 */
public interface PermissionDispatcher {
    void proceed(@NonNull Chain chain);

    void cancel(@NonNull Chain chain);
}
