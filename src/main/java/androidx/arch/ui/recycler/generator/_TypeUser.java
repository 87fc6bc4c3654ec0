/*
 * Describes one view type of a multi-type provider and registers it there under viewType. The
 * setters store into the public fields and return this builder, so calls chain. save() then wraps
 * the collected creator and listeners in a ViewTypeBinder, while binder() registers a ready-made
 * binder instead. Both of these end the chain by returning the provider, so the next type can be
 * declared on it. One of the layout methods or selectionLayout must run before save().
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
import androidx.arch.ui.recycler.provider.MultiDeclareProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public final class _TypeUser<D> {
    public final int viewType;
    /**
     * Set once and checked for null in the constructor, so register is never called on a null
     * target.
     */
    public final MultiDeclareProvider<D> mTarget;
    /**
     * This is the only required piece. Each layout method replaces it, so the last call wins.
     */
    public ViewTypeCreator<D> mCreator;
    public ViewEventPerformer<D> mPerformer;
    public ViewInjector<D, ?> mInjector;
    public ViewMonitor<D> mMonitor;

    public _TypeUser(MultiDeclareProvider<D> target, int viewType) {
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        this.viewType = viewType;
        this.mTarget = target;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ViewTypeBinder<D, ?> executeBindings() {
        if (null == mCreator) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
        //注意：监听器的接口中的泛型都是父类，即D，所以这里uncheck是安全的
        return new ViewTypeBinder(mCreator, mPerformer, mInjector, mMonitor);
    }

    public static <D> _TypeUser<D> type(MultiDeclareProvider<D> target, int viewType) {
        return new _TypeUser<>(target, viewType);
    }

    public MultiDeclareProvider<D> binder(AbstractBinder<D, ?> binder) {
        // The binder is registered as is, so any creator or listener set earlier on this builder
        // goes unused.
        mTarget.register(viewType, binder);
        return mTarget;
    }

    @SuppressWarnings("unchecked")
    public <F extends D> _TypeUser<D> injector(ViewInjector<D, F> injector) {
        //这里的Injector必须能处理D本身，否则在编译器无法通过检测
        mInjector = injector;
        return this;
    }

    public _TypeUser<D> layout(@LayoutRes int id) {
        // The creator inflates the layout into a plain ViewTypeHolder without attaching it to the
        // parent.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(id, parent);
        return this;
    }

    public _TypeUser<D> layout(ViewTypeCreator<D> creator) {
        mCreator = creator;
        return this;
    }

    public _TypeUser<D> monitor(ViewMonitor<D> monitor) {
        mMonitor = monitor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public _TypeUser<D> performer(ViewEventPerformer<D> performer) {
        mPerformer = performer;
        return this;
    }

    public MultiDeclareProvider<D> save() {
        // Throws IllegalArgumentException before anything is registered when no creator was set.
        // Performer, injector and monitor may still be null and are passed on as they are.
        ViewTypeBinder<D, ?> binder = executeBindings();
        mTarget.register(viewType, binder);
        return mTarget;
    }

    public _TypeUser<D> selectionLayout(@LayoutRes final int layout, final OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<D>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View root = inflater.inflate(layout, parent, false);
                return new SelectionViewHolder(root) {
                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        // A null listener turns every selection change of these holders into a
                        // no-op.
                        if (null != listener) {
                            listener.onSelectionStateChanged(this, oldState, newState);
                        }
                    }
                };
            }
        };
        return this;
    }
}
