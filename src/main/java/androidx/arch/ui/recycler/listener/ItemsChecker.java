/*
 * Supplies DiffUtil item callbacks; the simple variant treats items as the same only when they are
 * one instance, and their contents as the same when equals holds.
 */
package androidx.arch.ui.recycler.listener;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public abstract class ItemsChecker<T> extends DiffUtil.ItemCallback<T> {

    public static class SimpleItemsChecker<T> extends ItemsChecker<T> {

        @Override
        @SuppressLint("DiffUtilEquals")
        public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            // Two nulls count as equal contents.
            return oldItem == null && newItem == null || oldItem != null && oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return oldItem == newItem;
        }
    }
}
