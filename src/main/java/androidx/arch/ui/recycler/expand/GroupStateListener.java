/*
 * Called by the adapter after it has announced a group's row changes.
 */
package androidx.arch.ui.recycler.expand;

public interface GroupStateListener<CI extends Child, GI extends Parent<? extends CI>> {
    void onGroupCollapsed(GI group);

    void onGroupExpanded(GI group);
}
