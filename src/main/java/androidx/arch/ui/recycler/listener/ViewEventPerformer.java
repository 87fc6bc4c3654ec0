/*
 * Callback given the adapter, a view holder and its parent group; the nested interfaces fix the
 * item type to Object or MultiViewTypeEntry.
 */
package androidx.arch.ui.recycler.listener;

import android.view.ViewGroup;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

public interface ViewEventPerformer<D> {

    void onPerformEvent(RecyclerAdapter<D> adapter, ViewTypeHolder holder, ViewGroup parent);

    interface Any extends ViewEventPerformer<Object> {
    }

    interface MultiEntry extends ViewEventPerformer<MultiViewTypeEntry> {
    }
}
