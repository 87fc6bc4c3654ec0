package androidx.arch.ui.recycler.mark;

/**
 * Raw-typed selection entry with a long key, plus separate accessors for an Object key and a boxed
 * Long key.
 */
public interface SelectionLongEntry extends SelectionEntry {

    long getKey();

    /**
     * Delegates to getEntryKey_2 on the same entry.
     */
    @Override
    default Object getEntryKey() {
        return getEntryKey_2();
    }

    /**
     * Uses getKey as the entry key.
     */
    default Long getEntryKey_2() {
        return getKey();
    }

}
