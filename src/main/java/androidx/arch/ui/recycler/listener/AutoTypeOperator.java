/*
 * Resolves an item's view type by testing the filters in the order they were added against the
 * adapter position. The index of the first filter that accepts the position becomes the view type,
 * so filter order fixes the type numbers.
 */
package androidx.arch.ui.recycler.listener;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.provider.BaseMultiViewTypeProvider;

import java.util.ArrayList;
import java.util.List;

public final class AutoTypeOperator<D> implements TypeOperator<D> {

    public final List<TypeFilter<D>> mFilters = new ArrayList<>();

    public void addTypeFilter(TypeFilter<D> filter) {
        mFilters.add(filter);
    }

    public void clear() {
        mFilters.clear();
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<D> adapter, int position) {
        final int count = mFilters.size();
        for (int i = 0; i < count; i++) {
            final TypeFilter<D> filter = mFilters.get(i);
            if (filter.typeOf(adapter, position)) {
                return i;
            }
        }
        // Returns -1 when there are no filters or none of them matches.
        return BaseMultiViewTypeProvider.UN_KNOWN_VIEW_TYPE;
    }
}
