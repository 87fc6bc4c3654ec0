/*
 * Callback pair fired when an adapter attaches to or detaches from a RecyclerView.
 */
package androidx.arch.ui.recycler.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface OnAdaptListener {

    void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView);

    void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView);

}
