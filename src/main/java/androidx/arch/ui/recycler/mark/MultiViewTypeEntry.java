package androidx.arch.ui.recycler.mark;

/**
 * Entry that reports its own view type; MultiEntryProvider resolves the binder by this value.
 */
public interface MultiViewTypeEntry {

    int getItemViewType();
}
