/*
 * Wraps one item view and gives chained, id-based access to the views inside it. Every lookup goes
 * through a private helper that caches found views per id, so each view is searched for in the
 * tree once. find() turns a miss into Resources.NotFoundException. Every setter except
 * click(listener) resolves its view through find() or picture(), casts it to the widget type it
 * needs and returns this, so one statement can configure many views. A wrong id throws
 * NotFoundException. A view of the wrong class throws ClassCastException where it is cast.
 */
package androidx.arch.ui.recycler.holder;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

/**
 * A default view finder which help you to find view inside a holder
 * it also provides some operations for views in data item layout
 */
public class ViewFinderImpl implements ViewFinder {
//region-- Constructor

    @NonNull
    public final View mItemView;
    /**
     * Maps a view id to the view found for it. Only hits are stored and nothing here removes
     * entries, so later calls return the view first found for that id.
     */
    @NonNull
    public final SparseArray<View> mCachedViews = new SparseArray<>();

    public ViewFinderImpl(@NonNull View itemView) {
        mItemView = itemView;
    }
//endregion

//region-- Support Methods

    /**
     * find view by comes with a special id
     *
     * @param id view id
     * @return findView or null
     */
    private View findViewById(@IdRes int id) {
        View cacheView = mCachedViews.get(id);
        if (null != cacheView) return cacheView;
        // On a cache miss the whole subtree of the item view is searched, including the item view
        // itself.
        View findView = mItemView.findViewById(id);
        // Misses are not cached, so a missing id costs a full tree search on every call. Null
        // tells the public methods the view is absent.
        if (null == findView) return null;
        mCachedViews.put(id, findView);
        return findView;
    }
//endregion

//region-- Find Methods

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public <V extends View> V find(@IdRes int id) {
        View findView = findViewById(id);
        // Callers of find() never see null. The cast to V is unchecked, so a wrong type only fails
        // where the caller stores or uses the result.
        if (null == findView) throw new Resources.NotFoundException("not found view for id :" + id);
        return (V) findView;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <V extends View> V tryFind(@IdRes int id) {
        // Same lookup as find(), but an absent id yields null instead of an exception.
        return (V) findViewById(id);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public <V extends View> V getRoot() {
        // Returns the item view itself, with no lookup or caching.
        return (V) mItemView;
    }
    //endregion

//region-- Image Functions

    @Override
    public ImageView picture(@IdRes int id) {
        // The result is checked against ImageView here, so the image and color filter methods
        // throw ClassCastException when the id names another kind of view.
        return find(id);
    }

    @Override
    @NonNull
    public ViewFinder image(@IdRes int id, @DrawableRes int drawableRes) {
        // Each image overload passes its value straight to the ImageView setter of the same kind.
        picture(id).setImageResource(drawableRes);
        return this;
    }

    @Override
    @NonNull
    public ViewFinder image(@IdRes int id, @Nullable Uri uri) {
        picture(id).setImageURI(uri);
        return this;
    }

    @Override
    @NonNull
    public ViewFinder image(@IdRes int id, Bitmap bitmap) {
        picture(id).setImageBitmap(bitmap);
        return this;
    }

    @Override
    @NonNull
    public ViewFinder image(@IdRes int id, @Nullable Drawable drawable) {
        picture(id).setImageDrawable(drawable);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder background(@IdRes int id, @ColorInt int color) {
        find(id).setBackgroundColor(color);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder background(@IdRes int id, Drawable drawable) {
        // A null drawable clears the background.
        find(id).setBackgroundDrawable(drawable);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder backgroundRes(@IdRes int id, @DrawableRes int drawableRes) {
        // Passing 0 removes the background.
        find(id).setBackgroundResource(drawableRes);
        return this;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public ViewFinder foreground(@IdRes int id, Drawable drawable) {
        find(id).setForeground(drawable);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder colorFilter(@IdRes int id, int color, PorterDuff.Mode mode) {
        // Tints the image with one color blended by the given Porter-Duff mode. clearColorFilter
        // removes the tint.
        picture(id).setColorFilter(color, mode);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder colorFilter(@IdRes int id, ColorFilter filter) {
        picture(id).setColorFilter(filter);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder clearColorFilter(@IdRes int id) {
        picture(id).clearColorFilter();
        return this;
    }

    @NonNull
    @Override
    public ViewFinder setTag(@IdRes int id, Object tag) {
        find(id).setTag(tag);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder setTag(@IdRes int id, int key, Object tag) {
        // View.setTag with a key throws IllegalArgumentException unless the key is an application
        // resource id.
        find(id).setTag(key, tag);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder gone(@IdRes int id) {
        find(id).setVisibility(View.GONE);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder invisible(@IdRes int id) {
        find(id).setVisibility(View.INVISIBLE);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder visible(@IdRes int id) {
        find(id).setVisibility(View.VISIBLE);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder visibility(@IdRes int id, int visibility) {
        // The value is passed unchanged to setVisibility. gone, invisible and visible are the
        // fixed-value forms.
        find(id).setVisibility(visibility);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder checked(@IdRes int id, boolean checked) {
        // The view is cast to Checkable at this assignment, so a view that does not implement it
        // throws ClassCastException here.
        Checkable checkable = find(id);
        checkable.setChecked(checked);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder selected(@IdRes int id, boolean selected) {
        find(id).setSelected(selected);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder pressed(@IdRes int id, boolean pressed) {
        find(id).setPressed(pressed);
        return this;
    }

    /**
     * The container methods below cast the found view to ViewGroup. addView throws
     * IllegalStateException when the given view already has a parent.
     */
    @NonNull
    @Override
    public ViewFinder add(@IdRes int id, View view) {
        ((ViewGroup) find(id)).addView(view);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder add(@IdRes int id, View view, int index) {
        ((ViewGroup) find(id)).addView(view, index);
        return this;
    }

    /**
     * The index is used as given, with no range check in this method.
     */
    @NonNull
    @Override
    public ViewFinder removeAt(@IdRes int id, int index) {
        ((ViewGroup) find(id)).removeViewAt(index);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder remove(@IdRes int id, View view) {
        ((ViewGroup) find(id)).removeView(view);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder removeAll(@IdRes int id) {
        ((ViewGroup) find(id)).removeAllViews();
        return this;
    }

//endregion

//region-- View Settings

    @NonNull
    @Override
    public ViewFinder click(@NonNull View.OnClickListener listener) {
        // Sets the listener on the item view itself, so no id lookup is involved.
        getRoot().setOnClickListener(listener);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder click(@IdRes int id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder clickable(@IdRes int id, boolean clickable) {
        find(id).setClickable(clickable);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder longClick(@IdRes int id, View.OnLongClickListener listener) {
        find(id).setOnLongClickListener(listener);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder longClickable(@IdRes int id, boolean longClickable) {
        find(id).setLongClickable(longClickable);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder alpha(@IdRes int id, float alpha) {
        // Alpha runs from 0 (fully transparent) to 1 (opaque).
        find(id).setAlpha(alpha);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder touch(@IdRes int id, View.OnTouchListener listener) {
        find(id).setOnTouchListener(listener);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder enabled(@IdRes int id) {
        // enabled and disabled are the two fixed-value forms of setEnabled.
        find(id).setEnabled(true);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder disabled(@IdRes int id) {
        find(id).setEnabled(false);
        return this;
    }
//endregion

//region -- Manipulation on TextView

    @NonNull
    @Override
    public ViewFinder label(@IdRes int id, @StringRes int stringRes) {
        ((TextView) find(id)).setText(stringRes);
        return this;
    }

    /**
     * Every text method in this region casts the found view to TextView, so an id for another kind
     * of view throws ClassCastException.
     */
    @NonNull
    @Override
    public ViewFinder label(@IdRes int id, CharSequence label) {
        ((TextView) find(id)).setText(label);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder label(@IdRes int id, CharSequence text, TextView.BufferType type) {
        ((TextView) find(id)).setText(text, type);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder textColor(@IdRes int id, @ColorInt int textColor) {
        ((TextView) find(id)).setTextColor(textColor);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder textColor(@IdRes int id, ColorStateList colorStateList) {
        ((TextView) find(id)).setTextColor(colorStateList);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder error(@IdRes int id, CharSequence error) {
        ((TextView) find(id)).setError(error);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder error(@IdRes int id, CharSequence error, Drawable icon) {
        ((TextView) find(id)).setError(error, icon);
        return this;
    }

    /**
     * This TextView overload reads the size in scaled pixels.
     */
    @NonNull
    @Override
    public ViewFinder labelSize(@IdRes int id, float size) {
        ((TextView) find(id)).setTextSize(size);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder typeface(@IdRes int id, Typeface typeface) {
        ((TextView) find(id)).setTypeface(typeface);
        return this;
    }

    /**
     * The style is applied on top of the typeface. When the typeface lacks that style, TextView
     * may simulate bold or italic.
     */
    @NonNull
    @Override
    public ViewFinder typeface(@IdRes int id, Typeface typeface, int style) {
        ((TextView) find(id)).setTypeface(typeface, style);
        return this;
    }

//endregion

//region-- Wrapped Listeners

    @NonNull
    @Override
    public ViewFinder checkChange(@IdRes int id, CompoundButton.OnCheckedChangeListener listener) {
        // The view is cast to CompoundButton at this assignment. A null listener removes the
        // current one.
        CompoundButton button = find(id);
        button.setOnCheckedChangeListener(listener);
        return this;
    }

//endregion

//region-- AdapterView Functions

    @NonNull
    @Override
    public ViewFinder adapt(@IdRes int id, Adapter adapter) {
        // Each adapter view method casts its lookup to AdapterView at assignment, so an id for
        // another kind of view throws ClassCastException there.
        AdapterView<Adapter> adapterView = find(id);
        adapterView.setAdapter(adapter);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder itemClick(@IdRes int id, AdapterView.OnItemClickListener listener) {
        AdapterView<Adapter> adapterView = find(id);
        adapterView.setOnItemClickListener(listener);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder itemLongClick(@IdRes int id, AdapterView.OnItemLongClickListener listener) {
        AdapterView<Adapter> adapterView = find(id);
        adapterView.setOnItemLongClickListener(listener);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder itemSelect(@IdRes int id, AdapterView.OnItemSelectedListener listener) {
        AdapterView<Adapter> adapterView = find(id);
        adapterView.setOnItemSelectedListener(listener);
        return this;
    }
//endregion

    //region -- Progress Functions

    @NonNull
    @Override
    public ViewFinder progress(int id, int progress) {
        // ProgressBar clamps the value to its current min and max.
        ProgressBar progressBar = find(id);
        progressBar.setProgress(progress);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder progress(int id, int progress, int maxProgress) {
        ProgressBar progressBar = find(id);
        // Max is set first so the progress is clamped against the new max. With a max of 100,
        // progress(id, 150, 200) keeps 150, while the reverse order would leave 100.
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
        return this;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public ViewFinder progress(int id, int progress, int minProgress, int maxProgress) {
        ProgressBar progressBar = find(id);
        // Min and max are set before progress so that the new progress is not clamped against the
        // old range.
        progressBar.setMin(minProgress);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder maxProgress(int id, int maxProgress) {
        // Lowering the max below the current progress clamps the progress: progress 80 with
        // maxProgress 50 ends at 50.
        ProgressBar progressBar = find(id);
        progressBar.setMax(maxProgress);
        return this;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public ViewFinder minProgress(int id, int minProgress) {
        // If the current progress falls below the new min, it is raised to that min.
        ProgressBar progressBar = find(id);
        progressBar.setMin(minProgress);
        return this;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public ViewFinder progress(int id, int progress, boolean animate) {
        // The animate flag goes to ProgressBar.setProgress(int, boolean), which needs API 24.
        ProgressBar progressBar = find(id);
        progressBar.setProgress(progress, animate);
        return this;
    }

    //endregion

    //region -- Rating Functions

    @NonNull
    @Override
    public ViewFinder rating(int id, float rating) {
        // RatingBar converts the rating to progress using its max divided by its star count.
        RatingBar ratingBar = find(id);
        ratingBar.setRating(rating);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder rating(int id, float rating, int maxRating) {
        RatingBar ratingBar = find(id);
        // Max is set before the rating so that the rating is applied against the new max.
        ratingBar.setMax(maxRating);
        ratingBar.setRating(rating);
        return this;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public ViewFinder rating(int id, float rating, int minRating, int maxRating) {
        RatingBar ratingBar = find(id);
        // The same order as above: the rating is applied against the new min and max.
        ratingBar.setMin(minRating);
        ratingBar.setMax(maxRating);
        ratingBar.setRating(rating);
        return this;
    }

    @NonNull
    @Override
    public ViewFinder maxRating(int id, int maxRating) {
        // Only the max changes here. The star count stays as it is.
        RatingBar ratingBar = find(id);
        ratingBar.setMax(maxRating);
        return this;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public ViewFinder minRating(int id, int minRating) {
        // RatingBar inherits setMin from ProgressBar, so this behaves like minProgress.
        RatingBar ratingBar = find(id);
        ratingBar.setMin(minRating);
        return this;
    }

    //endregion

}
