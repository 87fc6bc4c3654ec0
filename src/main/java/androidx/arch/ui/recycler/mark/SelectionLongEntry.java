package androidx.arch.ui.recycler.mark;

/**
 * Raw-typed selection entry with a long key, which serves, boxed to a Long, as its entry key.
 */
public interface SelectionLongEntry extends SelectionEntry {

    long getKey();

    /**
     * Uses getKey, boxed to a Long, as the entry key.
     */
    @Override
    default Object getEntryKey() {
        return getKey();
    }

}
