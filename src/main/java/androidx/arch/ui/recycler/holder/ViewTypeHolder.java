package androidx.arch.ui.recycler.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder support for more than one types
 */
public class ViewTypeHolder extends RecyclerView.ViewHolder {

    public Object mTarget;
    public ViewFinder mFinder;

    public ViewTypeHolder(View itemView) {
        super(itemView);
    }

    /**
     * get the position used when dispatching events
     *
     * @return position of holder
     */
    public final int getEventPosition() {
        // Events use the layout position, which can differ from the adapter position while adapter
        // updates are pending.
        return getLayoutPosition();
    }

    /**
     * Bind view with a corresponding data item by comes with the position
     *
     * @param position position of item view
     */
    public void onBindViewHolder(int position) {
    }

    /**
     * get view finder in this caller
     *
     * @return view finder
     */
    public ViewFinder getFinder() {
        // The finder is created on first use and reused afterwards, so its view cache lasts as
        // long as this holder.
        if (null == mFinder) {
            mFinder = new ViewFinderImpl(this.itemView);
        }
        return mFinder;
    }

    /**
     * bind data item in current view holder for further use
     *
     * @param target data item
     */
    public void setTarget(Object target) {
        mTarget = target;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTarget() {
        // The cast is unchecked; a wrong T shows up as ClassCastException at the caller.
        return null == mTarget ? null : (T) mTarget;
    }

    public static ViewTypeHolder inflate(@LayoutRes int id, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The root is inflated against the parent for its layout params but not attached, as
        // RecyclerView needs.
        View root = inflater.inflate(id, parent, false);
        return new ViewTypeHolder(root);
    }

    public static ViewTypeHolder inflate(Context c, @LayoutRes int id, ViewGroup parent) {
        // The given context supplies the inflater, so themes or resources can differ from the
        // parent's.
        LayoutInflater inflater = LayoutInflater.from(c);
        View root = inflater.inflate(id, parent, false);
        return new ViewTypeHolder(root);
    }

    public static ViewTypeHolder inflate(LayoutInflater inflater, @LayoutRes int id, ViewGroup parent) {
        View root = inflater.inflate(id, parent, false);
        return new ViewTypeHolder(root);
    }

}
