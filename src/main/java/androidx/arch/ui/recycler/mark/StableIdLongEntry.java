/*
 * Adds no members to LongIdEntry; its id comes from getId.
 */
package androidx.arch.ui.recycler.mark;

public interface StableIdLongEntry extends LongIdEntry {

}
