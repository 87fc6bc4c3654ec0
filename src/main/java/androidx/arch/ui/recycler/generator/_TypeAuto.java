/*
 * Fluent builder that adds binders to a MultiAutoDeclareProvider, which is built around a
 * TypeFilter; binders are registered without a class or integer key. Layout, performer, injector
 * and monitor fields collect settings until save() turns them into a ViewTypeBinder and registers
 * it. binder() registers a ready binder instead. Both return the provider, so more binders can be
 * added through type(target).
 */
package androidx.arch.ui.recycler.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;
import androidx.arch.ui.recycler.provider.MultiAutoDeclareProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public final class _TypeAuto<D> {
    public final MultiAutoDeclareProvider<D> mTarget;

    // 创建viewHolder
    public ViewTypeCreator<D> mCreator;
    // 绑定view行为
    public ViewEventPerformer<D> mPerformer;
    // 和事件无关的view内容绑定
    public ViewInjector<D, ?> mInjector;
    // 监听view生命周期
    public ViewMonitor<D> mMonitor;

    public _TypeAuto(MultiAutoDeclareProvider<D> target) {
        // Rejects a null provider; type(target) relies on this check, as it has none of its own.
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        mTarget = target;
    }

    private ViewTypeBinder<D, ?> executeBindings() {
        // Needs a creator. The injector is stored with a wildcard data type, so the binder built
        // here is typed ViewTypeBinder<D, ?>.
        ViewTypeCreator<D> creator = mCreator;
        if (creator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }

        return new ViewTypeBinder<>(creator, mPerformer, mInjector, mMonitor);
    }

    /**
     * declare auto Type
     * binding
     *
     * @param decider type filter
     * @param <D>     entry类型
     * @return _TypeAuto
     */
    public static <D> _TypeAuto<D> type(TypeFilter<D> decider) {
        // Fails before any provider is created; each successful call creates a separate provider.
        if (decider == null) {
            throw new IllegalArgumentException("typeDecider can not be null");
        }
        return type(new MultiAutoDeclareProvider<>(decider));
    }

    /**
     * declare auto Type
     * binding
     *
     * @param target    declare provider
     * @param <D>        entry类型
     * @return _TypeAuto
     */
    public static <D> _TypeAuto<D> type(MultiAutoDeclareProvider<D> target) {
        return new _TypeAuto<>(target);
    }

    public MultiAutoDeclareProvider<D> binder(AbstractBinder<D, ?> binder) {
        // Registers the given binder and ignores the builder's creator, performer, injector and
        // monitor.
        mTarget.register(binder);
        return mTarget;
    }

    /**
     * F lets the injector work on a subtype of D; the field keeps it only as ViewInjector<D, ?>,
     * so F is dropped.
     */
    public <F extends D> _TypeAuto<D> injector(ViewInjector<D, F> injector) {
        mInjector = injector;
        return this;
    }

    public _TypeAuto<D> layout(@LayoutRes int layout) {
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layout, parent);
        return this;
    }

    public _TypeAuto<D> layout(ViewTypeCreator<D> creator) {
        mCreator = creator;
        return this;
    }

    public _TypeAuto<D> monitor(ViewMonitor<D> monitor) {
        mMonitor = monitor;
        return this;
    }

    public _TypeAuto<D> performer(ViewEventPerformer<D> performer) {
        mPerformer = performer;
        return this;
    }

    public MultiAutoDeclareProvider<D> save() {
        // Registers the binder built from the current fields; setter calls afterwards only
        // reassign fields on this builder.
        ViewTypeBinder<D, ?> binder = executeBindings();
        mTarget.register(binder);
        return mTarget;
    }

    /**
     * Replaces any earlier creator. Holders are SelectionViewHolder instances that pass themselves
     * and the old and new states to listener; the call is skipped when listener is null.
     */
    public _TypeAuto<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<D>() {

            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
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
