/*
 * Creates StateListDrawable selectors that map single view states such as pressed, focused or
 * checked to drawables. It works either through a chained Builder or from Selector styleable XML
 * attributes. The STATE_ constants are one-element state sets holding a platform state attribute,
 * plus an empty set for the fallback. Every Builder add method ends in addState, which appends to
 * the one StateListDrawable the Builder owns, and build returns that instance. A StateListDrawable
 * shows the first added entry whose states the view has, so the order of calls sets priority;
 * newSelector fixes its own order and adds the normal entry last.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

public final class SelectorDrawableBuilder {

	public static final int STATE_ACCELERATE[] = {android.R.attr.state_accelerated};
	public static final int STATE_ACTIVATED[] = {android.R.attr.state_activated};
	public static final int STATE_ACTIVE[] = {android.R.attr.state_active};
	public static final int STATE_CHECKABLE[] = {android.R.attr.state_checkable};
	public static final int STATE_CHECKED[] = {android.R.attr.state_checked};
	public static final int STATE_ENABLED[] = {android.R.attr.state_enabled};
	public static final int STATE_FIRST[] = {android.R.attr.state_first};
	public static final int STATE_FOCUSED[] = {android.R.attr.state_focused};
	public static final int STATE_LAST[] = {android.R.attr.state_last};
	public static final int STATE_MIDDLE[] = {android.R.attr.state_middle};
	public static final int STATE_PRESSED[] = {android.R.attr.state_pressed};
	/**
	 * The empty set matches every view state, so an entry added with it catches whatever earlier
	 * entries did not, and anything added after it is never selected.
	 */
	public static final int STATE_NORMAL[] = {};
	
	public static class Builder {
		/**
		 * The single selector that all add calls append to. It is public and is the same object
		 * build returns.
		 */
		public final StateListDrawable d;
		private Builder() {
			this.d = new StateListDrawable();
		}
		
		public Builder addAccelerate(@ColorInt int color) {
			return addState(STATE_ACCELERATE, color);
		}
		
		public Builder addAccelerate(Drawable drawable) {
			return addState(STATE_ACCELERATE, drawable);
		}
		
		public Builder addActivated(@ColorInt int color) {
			return addState(STATE_ACTIVATED, color);
		}
		
		public Builder addActivated(Drawable drawable) {
			return addState(STATE_ACTIVATED, drawable);
		}
		
		public Builder addActive(@ColorInt int color) {
			return addState(STATE_ACTIVE, color);
		}
		
		public Builder addActive(Drawable drawable) {
			return addState(STATE_ACTIVE, drawable);
		}
		
		public Builder addCheckable(@ColorInt int color) {
			return addState(STATE_CHECKABLE, color);
		}
		
		public Builder addCheckable(Drawable drawable) {
			return addState(STATE_CHECKABLE, drawable);
		}
		
		public Builder addChecked(@ColorInt int color) {
			return addState(STATE_CHECKED, color);
		}
		
		public Builder addChecked(Drawable drawable) {
			return addState(STATE_CHECKED, drawable);
		}
		
		public Builder addEnable(@ColorInt int color) {
			return addState(STATE_ENABLED, color);
		}
		
		public Builder addEnable(Drawable drawable) {
			return addState(STATE_ENABLED, drawable);
		}
		
		public Builder addFirst(@ColorInt int color) {
			return addState(STATE_FIRST, color);
		}
		
		public Builder addFirst(Drawable drawable) {
			return addState(STATE_FIRST, drawable);
		}
		
		public Builder addFocus(@ColorInt int color) {
			return addState(STATE_FOCUSED, color);
		}
		
		public Builder addFocus(Drawable drawable) {
			return addState(STATE_FOCUSED, drawable);
		}
		
		public Builder addLast(@ColorInt int color) {
			return addState(STATE_LAST, color);
		}
		
		public Builder addLast(Drawable drawable) {
			return addState(STATE_LAST, drawable);
		}
		
		public Builder addMiddle(@ColorInt int color) {
			return addState(STATE_MIDDLE, color);
		}
		
		public Builder addMiddle(Drawable drawable) {
			return addState(STATE_MIDDLE, drawable);
		}
		
		public Builder addNormal(@ColorInt int color) {
			return addState(STATE_NORMAL, color);
		}
		
		public Builder addNormal(Drawable drawable) {
			return addState(STATE_NORMAL, drawable);
		}
		
		public Builder addPressed(@ColorInt int color) {
			return addState(STATE_PRESSED, color);
		}
		
		public Builder addPressed(Drawable drawable) {
			return addState(STATE_PRESSED, drawable);
		}
		
		/**
		 * Wraps the colour in a new ColorDrawable on every call, so two states given the same
		 * colour get separate drawables.
		 */
		public Builder addState(int[] state, @ColorInt int color) {
			this.d.addState(state, new ColorDrawable(color));
			return this;
		}
		/**
		 * A state set with several attributes requires all of them. For example, {state_pressed,
		 * state_checked} matches only a view that is both; a negated attribute id in the set
		 * requires that state to be absent.
		 */
		public Builder addState(int[] state, Drawable drawable) {
			this.d.addState(state, drawable);
			return this;
		}
		
		/**
		 * Returns the builder's own drawable, not a copy, so later add calls still change it.
		 */
		public StateListDrawable build() {
			return this.d;
		}
	}
	
	public static Builder newBuilder () {
		return new Builder();
	}
	
	public static StateListDrawable newSelector(final Context context, final AttributeSet attrs) {
		final StateListDrawable drawable = new StateListDrawable();
		final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Selector);
		// Reused for each attribute. A null result means that state was not given, and no entry is
		// added for it.
		Drawable tmpDrawable = null;
		
		// The order of these checks is the match priority. A view that is both focused and pressed
		// shows the focused drawable because focused is added first. A pressed enabled view shows
		// the pressed drawable because enabled is added after pressed.
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateFirst))) {
			drawable.addState(STATE_FIRST, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateMiddle))) {
			drawable.addState(STATE_MIDDLE, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateLast))) {
			drawable.addState(STATE_LAST, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateActive))) {
			drawable.addState(STATE_ACTIVE, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateActivated))) {
			drawable.addState(STATE_ACTIVATED, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateAccelerate))) {
			drawable.addState(STATE_ACCELERATE, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateChecked))) {
			drawable.addState(STATE_CHECKED, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateCheckable))) {
			drawable.addState(STATE_CHECKABLE, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateFocused))) {
			drawable.addState(STATE_FOCUSED, tmpDrawable);
		}
		
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStatePressed))) {
			drawable.addState(STATE_PRESSED, tmpDrawable);
		}
		
		// Enabled comes after every specific state, so it is what an idle enabled view shows. The
		// normal entry is left for views matching nothing above, such as a disabled view.
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateEnabled))) {
			drawable.addState(STATE_ENABLED, tmpDrawable);
		}
		
		// Added last so the empty set, which matches anything, does not hide the entries above.
		if (null != (tmpDrawable = DrawableClient.getDrawable(context, arr, attrs, R.styleable.Selector_selectorStateNormal))) {
			drawable.addState(STATE_NORMAL, tmpDrawable);
		}
		
		// Recycled after the last read, because the array cannot be used once recycled.
		arr.recycle();
		
		return drawable;
	}
}
