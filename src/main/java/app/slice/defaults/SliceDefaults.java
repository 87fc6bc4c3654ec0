package app.slice.defaults;

import androidx.arch.core.module.Slice;

// Default method bodies of Slice
public final class SliceDefaults {

    public static void $default$onAttached(Slice $this) {

    }

    public static void $default$onDetached(Slice $this) {

    }

    /**
     * Defaults to the runtime class, so each subclass gets its own key.
     */
    public static Class $default$getKeyClass(Slice $this) {
        return $this.getClass();
    }
}
