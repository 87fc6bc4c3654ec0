/*
 * Fluent builder that attaches a view binder for one data class to a MultiClassProvider, keyed by
 * that class. Layout, performer, injector and monitor are stored in public fields until save()
 * wraps them in a ViewTypeBinder and registers it. binder() instead registers a ready binder and
 * ignores those fields. Both terminal calls return the provider, so another class can be declared
 * on it with type(target, typeClass).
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
import androidx.arch.ui.recycler.provider.MultiClassProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public final class ClassType<D> {
    public final MultiClassProvider mTarget;
    public final Class<D> mTypeClass;

    public ViewTypeCreator<Object> mCreator;
    public ViewEventPerformer<Object> mPerformer;
    public ViewInjector<Object, D> mInjector;
    public ViewMonitor<Object> mMonitor;

    public ClassType(MultiClassProvider target, Class<D> typeClass) {
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        mTarget = target;
        mTypeClass = typeClass;
    }

    /**
     * Requires a creator from layout() or selectionLayout(); performer, injector and monitor are
     * passed on even when they are still null.
     */
    private ViewTypeBinder<Object, D> executeBindings() {
        ViewTypeCreator<Object> creator = mCreator;
        if (creator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
        return new ViewTypeBinder<>(creator, mPerformer, mInjector, mMonitor);
    }

    /**
     * declare class Type
     * binding
     *
     * @param target     declare provider
     * @param typeClass  class
     * @param <D>        entry类型
     * @return ClassType
     */
    public static <D> ClassType<D> type(MultiClassProvider target, Class<D> typeClass) {
        return new ClassType<>(target, typeClass);
    }

    public static <D> ClassType<D> type(Class<D> typeClass) {
        // Each call starts a new, empty MultiClassProvider, so use this form for the first class
        // only and the two-argument form for the rest.
        return new ClassType<>(new MultiClassProvider(), typeClass);
    }

    public MultiClassProvider binder(AbstractBinder<Object, D> binder) {
        // Registers the given binder under mTypeClass as is; anything set through layout,
        // performer, injector or monitor on this builder is not used.
        mTarget.register(mTypeClass, binder);
        return mTarget;
    }

    public ClassType<D> injector(ViewInjector.Any<D> injector) {
        mInjector = injector;
        return this;
    }

    public ClassType<D> layout(@LayoutRes int layout) {
        // Each layout or selectionLayout call replaces mCreator, so the last one before save()
        // decides how holders are created.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layout, parent);
        return this;
    }

    public ClassType<D> layout(ViewTypeCreator.Any creator) {
        mCreator = creator;
        return this;
    }

    public ClassType<D> monitor(ViewMonitor.Any monitor) {
        mMonitor = monitor;
        return this;
    }

    public ClassType<D> performer(ViewEventPerformer.Any performer) {
        mPerformer = performer;
        return this;
    }

    public MultiClassProvider save() {
        ViewTypeBinder<Object, D> binder = executeBindings();
        mTarget.register(mTypeClass, binder);
        return mTarget;
    }

    /**
     * Inflates with attachToRoot false and wraps the view in a SelectionViewHolder that forwards
     * state changes, together with the holder itself, to listener. The null check on listener runs
     * on every callback rather than at build time, so a null listener makes the callback a no-op.
     */
    public ClassType<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<Object>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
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
