package lib.common.app.service.key;

import androidx.arch.core.module.Slice;

/**
 * Keys under which slices register in {@link androidx.arch.core.module.SliceComponent}.
 */
public final class ServiceKeys {

    /**
     * The service interface a slice is looked up by: the first interface its class (or, failing
     * that, a superclass) implements that extends {@link Slice}. E.g. an ExplorerServiceImpl
     * implementing ExplorerService gives ExplorerService.class. Without such an interface the
     * slice's own class is its key.
     */
    public static Class<?> keyClassOf(Slice slice) {
        for (Class<?> clazz = slice.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Class<?> type : clazz.getInterfaces()) {
                if (type != Slice.class && Slice.class.isAssignableFrom(type)) {
                    return type;
                }
            }
        }
        return slice.getClass();
    }
}
