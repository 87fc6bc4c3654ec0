/*
 * Fluent builder that registers a view binder under an integer view type in a MultiEntryProvider,
 * for data implementing MultiViewTypeEntry. The creator, performer, injector and monitor fields
 * collect settings until save() packs them into a ViewTypeBinder registered under mViewType.
 * binder() registers a prepared binder directly instead. Both return the provider, so further view
 * types can be declared on it through type(target, viewType).
 */
package androidx.arch.ui.recycler.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;
import androidx.arch.ui.recycler.provider.MultiEntryProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

/**
 * 数据类型通过实现接口定义
 */
public final class EntryType<D extends MultiViewTypeEntry> {
    public final MultiEntryProvider mTarget;
    public final int mViewType;

    // 创建viewHolder
    public ViewTypeCreator<MultiViewTypeEntry> mCreator;
    // 绑定view行为
    public ViewEventPerformer<MultiViewTypeEntry> mPerformer;
    // 和事件无关的view内容绑定
    public ViewInjector<MultiViewTypeEntry, D> mInjector;
    // 监听view生命周期
    public ViewMonitor<MultiViewTypeEntry> mMonitor;

    /**
     * The view type is taken as given; no range or uniqueness check happens in this constructor.
     */
    public EntryType(MultiEntryProvider target, int type) {
        mViewType = type;
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        mTarget = target;
    }

    /**
     * Fails with IllegalArgumentException when no layout was set, and it runs before register, so
     * a failed save() leaves the provider unchanged.
     */
    private ViewTypeBinder<MultiViewTypeEntry, D> executeBindings() {
        ViewTypeCreator<MultiViewTypeEntry> creator = mCreator;
        if (creator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
       return new ViewTypeBinder<>(creator, mPerformer, mInjector, mMonitor);
    }

    /**
     * declare entry Type
     * binding
     *
     * @param viewType viewType  viewTypeBinder's id
     * @param <D>        entry类型
     * @return EntryType
     */
    public static <D extends MultiViewTypeEntry> EntryType<D> type(int viewType) {
        // Creates a fresh provider on each call: type(1) and type(2) would end up in two separate
        // providers unless the second is written as type(target, 2).
        return new EntryType<>(new MultiEntryProvider(), viewType);
    }

    /**
     * declare entry Type
     * binding
     *
     * @param target     declare provider
     * @param viewType viewType  viewTypeBinder's id
     * @param <D>        entry类型
     * @return EntryType
     */
    public static <D extends MultiViewTypeEntry> EntryType<D> type(MultiEntryProvider target, int viewType) {
        return new EntryType<>(target, viewType);
    }

    public MultiEntryProvider binder(AbstractBinder<MultiViewTypeEntry, D> binder) {
        // Skips executeBindings, so no creator is needed, and the builder's own layout, performer,
        // injector and monitor are ignored.
        mTarget.register(mViewType, binder);
        return mTarget;
    }

    public EntryType<D> injector(ViewInjector.MultiEntry<D> injector) {
        mInjector = injector;
        return this;
    }

    public EntryType<D> layout(@LayoutRes int layout) {
        // The lambda only captures the layout id; inflation runs each time the creator is invoked,
        // not here.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layout, parent);
        return this;
    }

    public EntryType<D> layout(ViewTypeCreator.MultiEntry creator) {
        mCreator = creator;
        return this;
    }

    public EntryType<D> monitor(ViewMonitor.MultiEntry monitor) {
        mMonitor = monitor;
        return this;
    }

    public EntryType<D> performer(ViewEventPerformer.MultiEntry performer) {
        mPerformer = performer;
        return this;
    }

    public MultiEntryProvider save() {
        // Setter calls after save() only reassign this builder's fields; the binder already
        // registered keeps the objects that were passed to it here.
        ViewTypeBinder<MultiViewTypeEntry, D> binder = executeBindings();
        mTarget.register(mViewType, binder);
        return mTarget;
    }

    /**
     * Works like the layout-id form, but each created holder is a SelectionViewHolder that reports
     * selection state changes, with itself as the holder, to listener when it is non-null. It
     * replaces any earlier creator.
     */
    public EntryType<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
     mCreator = new ViewTypeCreator<MultiViewTypeEntry>() {

         @Override
         public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<MultiViewTypeEntry> adapter, ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(view) {

                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        if (listener != null) {
                            listener.onSelectionStateChanged(this, oldState, newState);
                        }
                    }
                };
            }
        };
        return this;
    }
}
