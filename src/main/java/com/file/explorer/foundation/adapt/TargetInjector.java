package com.file.explorer.foundation.adapt;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Convenience base class for {@link ViewInjector.Target} with an empty unbind callback.
 */
public abstract class TargetInjector<D> implements ViewInjector.Target<D> {
    /**
     * Empty on purpose, so target injectors only implement binding when nothing must be released
     * on unbind.
     */
    @Override
    public void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
    }
}
