package androidx.arch.ui.recycler.mark;

/**
 * Raw-typed selection entry with a long key, plus separate accessors for an Object key and a boxed
 * Long key.
 */
public interface SelectionLongEntry extends SelectionEntry {

    long getKey();

    @Override
    Object getEntryKey();

    Long getEntryKey_2();

}
