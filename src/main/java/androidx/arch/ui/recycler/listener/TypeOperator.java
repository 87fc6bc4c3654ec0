/*
 * Maps an adapter position to the view type its item uses.
 */
package androidx.arch.ui.recycler.listener;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

public interface TypeOperator<D> {

    int resolveItemViewType(RecyclerAdapter<D> adapter, int position);
}
