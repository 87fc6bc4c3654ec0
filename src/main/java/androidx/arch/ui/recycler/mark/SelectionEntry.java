/*
 * Items implement getEntryKey to supply the key used for selection.
 */
package androidx.arch.ui.recycler.mark;

/**
 * <p/>
 * 绑定多选需要用户把Set中的类型Key暴露给绑定器
 */
public interface SelectionEntry<K> {

    K getEntryKey();
}
