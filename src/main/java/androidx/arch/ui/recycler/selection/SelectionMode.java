/*
 * Names the two selection styles: one item at a time, or several.
 */
package androidx.arch.ui.recycler.selection;

/**
 * 选中模式
 */
public enum SelectionMode {
    SINGLE,
    MULTI
}
