package androidx.arch.ui.recycler.binder;

/**
 * 以 {@code Object} 作为数据类型的 {@link ViewTypeCreator} 基类。
 */
public abstract class AnyViewCreator implements ViewTypeCreator<Object> {

}
