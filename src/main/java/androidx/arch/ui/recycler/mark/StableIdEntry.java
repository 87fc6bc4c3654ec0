/*
 * Adds no members to IdEntry; its id comes from getId.
 */
package androidx.arch.ui.recycler.mark;

public interface StableIdEntry extends IdEntry {

}
