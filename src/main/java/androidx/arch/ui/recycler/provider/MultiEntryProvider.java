/*
 * Lets each MultiViewTypeEntry item report its own view type, while binders are registered per
 * type number and looked up by it.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator.EntryType;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

public class MultiEntryProvider extends BaseMultiViewTypeProvider<MultiViewTypeEntry> {

    @Override
    public MultiEntryProvider enableLoadMore() {
        super.enableLoadMore();
        return this;
    }

    @Override
    public MultiEntryProvider enableLoadMore(LoadMoreBinder<MultiViewTypeEntry> binder) {
        super.enableLoadMore(binder);
        return this;
    }

    @Override
    public MultiEntryProvider enableUnknownViewType() {
        super.enableUnknownViewType();
        return this;
    }

    @Override
    public MultiEntryProvider enableUnknownViewType(AbstractBinder.Target<MultiViewTypeEntry>
            unknownBinder) {
        super.enableUnknownViewType(unknownBinder);
        return this;
    }

    @Override
    public AbstractBinder<MultiViewTypeEntry, ?> findViewBinderByClass(Class<?> clazz) {
        // Any LoadMoreBinder class returns the binder at -2, regardless of its actual class.
        if (LoadMoreBinder.class.isAssignableFrom(clazz)) {
            return findViewBinderByType(LOAD_MORE_VIEW_TYPE);
        }
        // Exact class match over the registered binders; returns null if none match, with no
        // unknown-binder fallback.
        for (int i = 0; i < mTypes.size(); i++) {//效率不高
            final AbstractBinder value = mTypes.valueAt(i);
            if (value.getClass().equals(clazz)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<MultiViewTypeEntry> adapter, int
            position) {
        // Items must be non-null, and the type they report needs a registered binder or the
        // unknown binder.
        return adapter.getItem(position).getItemViewType();
    }

    @Override
    public final MultiEntryProvider register(int viewType, AbstractBinder<MultiViewTypeEntry, ?>
            binder) {
        super.register(viewType, binder);
        return this;
    }

    @Override
    public MultiEntryProvider setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        super.setLoadMoreListener(listener);
        return this;
    }

    /**
     * The type parameter only narrows the entry type handed to EntryType; the view type is passed
     * through.
     */
    public final <D extends MultiViewTypeEntry> EntryType<D> type(int viewType) {
        return EntryType.type(this, viewType);
    }

}
