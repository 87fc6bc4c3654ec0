package app.recycler.mark;

import androidx.arch.ui.recycler.mark.SelectionLongEntry;

// Default method bodies of SelectionLongEntry
public final class SelectionEntryKeys {

    /**
     * Uses getKey as the entry key.
     */
    public static Long $default$getEntryKey(SelectionLongEntry $this) {
        return $this.getKey();
    }

    /**
     * Delegates to getEntryKey_2 on the same entry.
     */
    public static Object $default$getEntryKey_2(SelectionLongEntry $this) {
       return $this.getEntryKey_2();
    }
}
