/*
 * Base for multi-entry view injectors whose unbind callback does nothing, so subclasses only
 * implement the binding side.
 */
package com.file.explorer.foundation.adapt;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

/**
 * Convenience base class for {@link ViewInjector.MultiEntry} with an empty unbind callback.
 */
public abstract class EntryInjector<D extends MultiViewTypeEntry> implements ViewInjector.MultiEntry<D> {
    /**
     * Left empty; a subclass overrides this when a holder needs cleanup on unbind.
     */
    @Override
    public void onUnbindViewHolder(RecyclerAdapter<MultiViewTypeEntry> adapter, @NonNull ViewTypeHolder holder) {
    }
}
