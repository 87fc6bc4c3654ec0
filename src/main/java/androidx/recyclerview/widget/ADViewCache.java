package androidx.recyclerview.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Puts a ready ad view at the first position of a list, where the list's adapter has no item
 * view of its own (the header type). The view is handed to RecyclerView as an already bound,
 * never recycled holder; this sits in RecyclerView's package for the holder's package-private
 * state.
 */
public class ADViewCache extends RecyclerView.ViewCacheExtension {

    public final RecyclerView recyclerView;
    public final RecyclerView.ViewHolder holder;

    public ADViewCache(Activity activity, RecyclerView recyclerView, View adView) {
        this.recyclerView = recyclerView;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout container = new FrameLayout(activity);
        container.addView(adView);
        holder = new RecyclerView.ViewHolder(container) {
        };
        holder.setIsRecyclable(false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.mViewHolder = holder;
        container.setLayoutParams(params);
    }

    @Nullable
    @Override
    public View getViewForPositionAndType(@NonNull RecyclerView.Recycler recycler, int position, int type) {
        if (position != 0) {
            return null;
        }
        holder.mPosition = position;
        holder.mItemViewType = type;
        holder.addFlags(RecyclerView.ViewHolder.FLAG_BOUND);
        return holder.itemView;
    }
}
