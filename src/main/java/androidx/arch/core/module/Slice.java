/*
 * Cross-module component, stored in SliceComponent under getKeyClass, which defaults to its
 * runtime class.
 */
package androidx.arch.core.module;

/**
 * 模块间组件
 *
 * @see Chip
 */
public interface Slice {
    default void onAttached() {

    }

    default void onDetached() {

    }

    default Class<?> getKeyClass() {
        return getClass();
    }
}
