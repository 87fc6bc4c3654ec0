/*
 * Process-wide registry that maps each key class to one Slice. register stores a slice under its
 * getKeyClass and then calls onAttached. Each unregister form removes the entry for a key and
 * calls onDetached only if something was removed. A null slice or a null key class is ignored.
 */
package androidx.arch.core.module;

import androidx.annotation.Nullable;
import androidx.arch.core.service.PolymericInjector;

import java.util.HashMap;
import java.util.Map;

public final class SliceComponent implements PolymericInjector<Slice> {
    public static final SliceComponent sImpl = new SliceComponent();

    public static SliceComponent getDefault() {
        return sImpl;
    }

    public final Map<Class<?>, Slice> mSlices = new HashMap<>();

    public SliceComponent() {
    }

    @Override
    public synchronized void clear() {
        // Entries removed here get no onDetached call.
        mSlices.clear();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Slice> T getSlice(final Class<T> clazz) {
        if (clazz == null || clazz == Slice.class) {
            return null;
        }
        final Slice slice = mSlices.get(clazz);
        if (slice == null) {
            return null;
        }
        return (T) slice;
    }

    @Override
    public synchronized void register(Slice slice) {
        if (slice == null) {
            return;
        }
        final Class<?> keyClazz = slice.getKeyClass();
        if (keyClazz == null) {
            return;
        }
        // An earlier slice under the same key is replaced without getting onDetached.
        mSlices.put(keyClazz, slice);
        slice.onAttached();
    }

    @Override
    public synchronized void unregister(Slice slice) {
        if (slice == null) {
            return;
        }
        final Class<?> key = slice.getKeyClass();
        if (key == null) {
            return;
        }
        // Removes whatever is stored under the key, which may be a different instance from the one
        // passed in; the removed instance is the one that gets onDetached.
        final Slice removed = mSlices.remove(key);
        if (removed != null) {
            removed.onDetached();
        }
    }

    public synchronized void unregister(Class<? extends Slice> key) {
        if (key == null || key == Slice.class) {
            return;
        }
        final Slice removed = mSlices.remove(key);
        if (removed != null) {
            removed.onDetached();
        }
    }
}
