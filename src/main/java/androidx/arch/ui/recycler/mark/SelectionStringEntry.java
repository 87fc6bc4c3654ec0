package androidx.arch.ui.recycler.mark;

/**
 * @see SelectionEntry
 */
public interface SelectionStringEntry extends SelectionEntry<String> {

}
