package androidx.arch.core.module;

/**
 * 模块间组件
 *
 * @see Chip
 */
public interface Slice {
    void onAttached();

    void onDetached();

    Class<?> getKeyClass();
}
