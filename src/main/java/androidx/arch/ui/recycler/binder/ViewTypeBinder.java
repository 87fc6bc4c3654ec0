/*
 * Turns AbstractBinder's fixed callbacks into calls on up to four separate objects: a required
 * ViewTypeCreator and an optional event performer, injector and monitor. Each override forwards to
 * its object, or does nothing when that object is null, so callers can supply only the parts they
 * need. The injector serves both binding and unbinding. The monitor serves both attach and detach.
 * The creator is checked once in the constructor, which is why holder creation needs no null
 * guard.
 */
package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;

import java.util.List;

/**
 * {@link AbstractBinder} 的默认实现类，将视图的创建、事件、绑定与窗口监听分别委托给
 * {@link ViewTypeCreator}、{@link ViewEventPerformer}、{@link ViewInjector} 与 {@link ViewMonitor}。
 *
 * @see AbstractBinder
 */
public final class ViewTypeBinder<D, F extends D> extends AbstractBinder<D, F> {
    public final ViewTypeCreator<D> mCreator;
    public final ViewEventPerformer<D> mPerformer;
    public final ViewInjector<D, F> mInjector;
    public final ViewMonitor<D> mMonitor;

    /**
     * With only a creator, holders are created but never bound, wired for events or monitored.
     */
    public ViewTypeBinder(@NonNull ViewTypeCreator<D> creator) {
        this(creator, null, null, null);
    }

    public ViewTypeBinder(@NonNull ViewTypeCreator<D> creator, ViewEventPerformer<D> performer,
                          ViewInjector<D, F> injector, ViewMonitor<D> monitor) {
        this.mCreator = creator;
        this.mPerformer = performer;
        this.mInjector = injector;
        this.mMonitor = monitor;
        // The fields are assigned before the check, but a null creator still makes the constructor
        // throw, so no instance without a creator can be used.
        if (creator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
    }

    @Override
    public final void onAttachToWindow(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (mMonitor != null) {
            mMonitor.onAttachToWindow(adapter, holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapter<D> adapter, @Nullable F item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        // With no injector, the holder keeps whatever the creator put in its views.
        if (mInjector != null) {
            mInjector.onBindViewHolder(adapter, item, holder, payloads);
        }
    }

    @NonNull
    @Override
    public ViewTypeHolder onCreateViewTypeHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewGroup parent) {
        // No null check is needed here because the constructor rejects a null creator.
        return mCreator.onCreateViewHolder(adapter, parent);
    }

    @Override
    public final void onDetachFromWindow(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (mMonitor != null) {
            mMonitor.onDetachFromWindow(adapter, holder);
        }
    }

    @Override
    public final void onUnbindViewHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (mInjector != null) {
            mInjector.onUnbindViewHolder(adapter, holder);
        }
    }

    @Override
    public void registerChildViewClickEvent(@NonNull RecyclerAdapter<D> adapter, ViewTypeHolder holder, ViewGroup parent) {
        // Called by AbstractBinder.onCreateViewHolder right after the holder is created, so the
        // performer wires events once per holder, not on every bind.
        if (mPerformer != null) {
            mPerformer.onPerformEvent(adapter, holder, parent);
        }
    }
}
