/*
 * Receives clicks on child rows, with the positions stored at bind time.
 */
package androidx.arch.ui.recycler.expand;

public interface OnChildClickListener {
    void onChildItemClick(ChildViewHolder holder, int type, int eventPosition, int groupPosition, int childPosition);
}
