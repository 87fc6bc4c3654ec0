/*
 * Returning true consumes a group row click and stops the adapter's default toggle.
 */
package androidx.arch.ui.recycler.expand;

public interface OnGroupClickListener {
    boolean onGroupClick(GroupViewHolder holder, int type, int eventPosition, int groupPosition);
}
