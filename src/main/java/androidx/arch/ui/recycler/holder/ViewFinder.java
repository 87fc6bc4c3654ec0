package androidx.arch.ui.recycler.holder;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

/**
 * A View Finder is a Class to find view in ViewHolder
 * And most of methods will return the ViewFinder itself,
 * It make it possible to do many operation in a single java statement.
 */
public interface ViewFinder {
//region-- Find

    /**
     * find the view with a given id in the holder
     *
     * @param id the id in target view tree
     * @param <V> the view type you expected
     * @return the view corresponds to the given id
     */
    @NonNull
    <V extends View> V find(@IdRes int id);

    /**
     * try a find the view with a given id in the holder
     *
     * @param id the id in target view tree
     * @param <V> the view type you expected
     * @return the view corresponds to the given id, or null
     */
    @Nullable
    <V extends View> V tryFind(@IdRes int id);

    /**
     * get the view of this holder
     *
     * @param <V> the layout type
     * @return the root of this holder
     */
    @NonNull
    <V extends View> V getRoot();

//endregion

//region-- Image Functions

    /**
     * Any views contains a picture should be cast to this type, such as ImageView
     */
    ImageView picture(@IdRes int id);

    /**
     * set the drawable resource for a picture view
     *
     * @param id view id
     * @param drawableRes drawable resource
     */
    @NonNull
    ViewFinder image(@IdRes int id,@DrawableRes int drawableRes);

    /**
     * set the uri for a picture view
     *
     * @param id view id
     * @param uri uri
     */
    @NonNull
    ViewFinder image(@IdRes int id,@Nullable Uri uri);

    /**
     * set the bitmap for a picture view
     *
     * @param id view id
     * @param bitmap bitmap
     */
    @NonNull
    ViewFinder image(@IdRes int id,Bitmap bitmap);

    /**
     * set the drawable for a picture view
     *
     * @param id view id
     * @param drawable drawable
     */
    @NonNull
    ViewFinder image(@IdRes int id,@Nullable Drawable drawable);

    /**
     * set background color to a view by a given color
     *
     * @param id view id
     * @param color color
     */
    @NonNull
    ViewFinder background(@IdRes int id, @ColorInt int color);

    /**
     * set picture for view background by a given drawable
     *
     * @param id view id
     * @param drawable drawable
     */
    @NonNull
    ViewFinder background(@IdRes int id, Drawable drawable);

    /**
     * Sets the foreground drawable of the view with the given id; the implementation needs API
     * level M.
     */
    @NonNull
    ViewFinder foreground(@IdRes int id,Drawable drawable);

    /**
     * Sets the background of the view with the given id from a drawable resource.
     */
    @NonNull
    ViewFinder backgroundRes(@IdRes int id, @DrawableRes int drawableRes);

    /**
     * apply color filter for a image view
     *
     * @param id view id
     * @param color color
     * @param mode mode
     */
    @NonNull
    ViewFinder colorFilter(@IdRes int id,int color,PorterDuff.Mode mode);

    /**
     * apply color filter for a image view
     *
     * @param id view id
     * @param filter color filter
     */
    @NonNull
    ViewFinder colorFilter(@IdRes int id, ColorFilter filter);

    /**
     * clear the color filter applied for a image view
     * @param id view id
     */
    @NonNull
    ViewFinder clearColorFilter(@IdRes int id);

    /**
     * set the tag object for a view
     * @param id view id
     * @param tag object to set
     */
    @NonNull
    ViewFinder setTag(@IdRes int id,Object tag);

    /**
     * set the tag object by a given key for a view
     * @param id view id
     * @param key tag key
     * @param tag object to set
     */
    @NonNull
    ViewFinder setTag(@IdRes int id, int key, Object tag);

    /**
     * gone a special view
     *
     * @param id view id
     */
    @NonNull
    ViewFinder gone(@IdRes int id);

    /**
     * cause the view to be invisible
     *
     * @param id view id
     */
    @NonNull
    ViewFinder invisible(@IdRes int id);

    /**
     * set the view visible
     *
     * @param id view id
     */
    @NonNull
    ViewFinder visible(@IdRes int id);

    /**
     * set visibility of the view
     *
     * @param id view id
     */
    @NonNull
    ViewFinder visibility(@IdRes int id, int visibility);

    /**
     * set checked status of a check-able view, such as {@link android.widget.CheckBox}
     *
     * @param id view id
     * @param checked checked or not
     */
    @NonNull
    ViewFinder checked(@IdRes int id, boolean checked);

    /**
     * set select status on the view
     *
     * @param id view id
     * @param select selected or not
     */
    @NonNull
    ViewFinder selected(@IdRes int id, boolean select);

    /**
     * set pressed status on the view
     *
     * @param id view id
     * @param pressed press or not
     */
    @NonNull
    ViewFinder pressed(@IdRes int id, boolean pressed);

    /**
     * add a member to parent view in group view tree
     *
     * @param id group member id
     * @param view membership view,it should not be null
     */
    @NonNull
    ViewFinder add(@IdRes int id, View view);

    /**
     * add a member to parent view in group view tree and give a index by a special point
     *
     * @param id group member id
     * @param view membership view,it should not be null
     */
    @NonNull
    ViewFinder add(@IdRes int id, View view, int index);

    /**
     * remove a member at the special index position
     *
     * @param id group member id
     * @param index index position
     */
    @NonNull
    ViewFinder removeAt(@IdRes int id, int index);

    /**
     * remove a membership
     *
     * @param id group member id
     * @param view membership view,it should not be null
     */
    @NonNull
    ViewFinder remove(@IdRes int id, View view);

    /**
     * remove all group members
     *
     * @param id container view id
     */
    @NonNull
    ViewFinder removeAll(@IdRes int id);
//endregion

//region-- View Settings

    /**
     * set an {@link View.OnClickListener} action listener on the root view
     *
     * @param listener click listener
     */
    @NonNull
    ViewFinder click(@NonNull View.OnClickListener listener);


    /**
     * set an {@link View.OnClickListener} action listener on the view
     *
     * @param id target clickable id
     * @param listener click listener
     */
    @NonNull
    ViewFinder click(@IdRes int id, View.OnClickListener listener);

    /**
     * set clickable flag for a special clickable view
     *
     * @param id target clickable id
     * @param clickable clickable or not
     */
    @NonNull
    ViewFinder clickable(@IdRes int id, boolean clickable);

    /**
     * set long click listener for a clickable view
     *
     * @param id view id
     * @param listener long click listener
     */
    @NonNull
    ViewFinder longClick(@IdRes int id, View.OnLongClickListener listener);

    /**
     * set long click flag for a clickable view
     *
     * @param id target long clickable id
     * @param longClickable long clickable or not
     */
    @NonNull
    ViewFinder longClickable(@IdRes int id, boolean longClickable);

    /**
     * set touch listener for a view
     *
     * @param id view id
     * @param listener touch listener
     */
    @NonNull
    ViewFinder touch(@IdRes int id, View.OnTouchListener listener);

    /**
     * take a special alpha effect for a view
     *
     * @param id view id
     * @param alpha alpha value
     */
    @NonNull
    ViewFinder alpha(@IdRes int id, float alpha);

    /**
     * enabled the view to those actions that can do
     *
     * @param id view id
     */
    @NonNull
    ViewFinder enabled(@IdRes int id);


    /**
     * disabled the view from those actions that can do
     *
     * @param id view id
     */
    @NonNull
    ViewFinder disabled(@IdRes int id);
//endregion

//region -- Label Manipulation on TextView

    /**
     * set string resource to the view
     *
     * @param id view id
     * @param stringRes string resource id
     */
    @NonNull
    ViewFinder label(@IdRes int id, @StringRes int stringRes);

    /**
     * set text to the view by a string
     *
     * @param id view id
     * @param label label string
     */
    @NonNull
    ViewFinder label(@IdRes int id, CharSequence label);

    /**
     * set text to the view by a string
     *
     * @param id view id
     * @param label label string
     * @param bufferType buffer type
     */
    @NonNull
    ViewFinder label(@IdRes int id, CharSequence label, TextView.BufferType bufferType);

    /**
     * set special textColor to the view
     *
     * @param id view id
     * @param textColor text color
     */
    @NonNull
    ViewFinder textColor(@IdRes int id, @ColorInt int textColor);

    /**
     * set special textColor to the view
     *
     * @param id view id
     * @param colorStateList color state list
     */
    @NonNull
    ViewFinder textColor(@IdRes int id, ColorStateList colorStateList);

    /**
     * add an error message for a editView
     *
     * @param id view id
     * @param error error message.
     */
    @NonNull
    ViewFinder error(@IdRes int id, CharSequence error);

    /**
     * add an error message for a editView
     *
     * @param id view id
     * @param error error message.
     * @param icon Drawable for icon.
     */
    @NonNull
    ViewFinder error(@IdRes int id,CharSequence error,Drawable icon);

    /**
     * set size of label
     *
     * @param id view id
     * @param size size
     */
    @NonNull
    ViewFinder labelSize(@IdRes int id, float size);

    /**
     * set typeface for label
     *
     * @param id view id
     * @param typeface typeface
     * @param style style
     */
    @NonNull
    ViewFinder typeface(@IdRes int id, Typeface typeface, int style);

    /**
     * set typeface for label
     *
     * @param id view id
     * @param typeface typeface
     */
    @NonNull
    ViewFinder typeface(@IdRes int id, Typeface typeface);

//endregion

//region-- Wrapped CheckedChangeListener

    /**
     * attach a check-change listener for a check-able view
     *
     * @param id view id
     * @param listener listener
     */
    @NonNull
    ViewFinder checkChange(@IdRes int id, CompoundButton.OnCheckedChangeListener listener);
//endregion

//region-- AdapterView Functions

    /**
     * set adapter by a given adapter view
     *
     * @param id view id
     * @param adapter adapter
     */
    @NonNull
    ViewFinder adapt(@IdRes int id, Adapter adapter);

    /**
     * set item click listener for a given adapter view
     *
     * @param id view id
     * @param listener item click listener
     */
    @NonNull
    ViewFinder itemClick(@IdRes int id, AdapterView.OnItemClickListener listener);

    /**
     * set item long click listener for a given adapter view
     *
     * @param id view id
     * @param listener item long click listener
     */
    @NonNull
    ViewFinder itemLongClick(@IdRes int id, AdapterView.OnItemLongClickListener listener);

    /**
     * set item selected listener for a given adapter view
     *
     * @param id view id
     * @param listener item selected listener
     */
    @NonNull
    ViewFinder itemSelect(@IdRes int id, AdapterView.OnItemSelectedListener listener);
//endregion

    //region -- Progress Functions

    /**
     * set progress for a ProgressBar
     *
     * @param progress progress
     */
    @NonNull
    ViewFinder progress(@IdRes int id, int progress);

    /**
     * set progress and max progress for a ProgressBar
     *
     * @param progress progress
     * @param maxProgress max progress
     */
    @NonNull
    ViewFinder progress(@IdRes int id, int progress, int maxProgress);

    /**
     * set progress min,max,and real progress value for a ProgressBar
     *
     * @param progress valid progress value
     * @param minProgress min progress value
     * @param maxProgress max progress value
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    ViewFinder progress(@IdRes int id, int progress, int minProgress, int maxProgress);

    /**
     * set max progress for a ProgressBar
     *
     * @param maxProgress max progress
     */
    @NonNull
    ViewFinder maxProgress(@IdRes int id, int maxProgress);

    /**
     * set min progress for a ProgressBar
     *
     * @param minProgress min progress
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    ViewFinder minProgress(@IdRes int id, int minProgress);

    /**
     * set progress with animation flag for a ProgressBar
     *
     * @param progress progress
     * @param animate progress
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.N)
    ViewFinder progress(@IdRes int id, int progress, boolean animate);

    //endregion

    //region -- Rating Functions

    /**
     * set progress for a RatingBar
     *
     * @param rating number of star to be set
     */
    @NonNull
    ViewFinder rating(@IdRes int id,float rating);

    /**
     * set progress and max star counts for a RatingBar
     *
     * @param rating number of star to be set
     * @param maxStar max count of RatingBar
     */
    @NonNull
    ViewFinder rating(@IdRes int id,float rating,int maxStar);

    /**
     * set progress min,max,and real progress value for a RatingBar
     *
     * @param rating number of star to be set
     * @param minRating min progress value
     * @param maxRating max progress value
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    ViewFinder rating(@IdRes int id,float rating, int minRating, int maxRating);

    /**
     * set max progress for a RatingBar
     *
     * @param maxRating max progress
     */
    @NonNull
    ViewFinder maxRating(@IdRes int id, int maxRating);

    /**
     * set min progress for a RatingBar
     *
     * @param minRating min rating count
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    ViewFinder minRating(@IdRes int id, int minRating);

    //endregion

}
