package com.file.explorer.foundation.adapt;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Convenience base class for {@link ViewInjector.Any} with an empty unbind callback.
 */
public abstract class AnyInjector<D> implements ViewInjector.Any<D> {
    /**
     * Empty on purpose, so subclasses only implement binding when unbinding needs no cleanup.
     */
    @Override
    public void onUnbindViewHolder(RecyclerAdapter<Object> adapter, @NonNull ViewTypeHolder holder) {
    }
}
