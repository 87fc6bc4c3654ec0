/*
 * Creates ripple drawables from a colour state list, an optional content drawable and an optional
 * mask. It works either through a chained Builder or from Ripple styleable XML attributes. Both
 * paths end the same way: on Lollipop and later they construct a platform RippleDrawable, and on
 * older releases they pass the same three values plus the context to
 * DrawableClient.newLowRippleDrawable. Colour and resource overloads are converted to a
 * ColorStateList or ColorDrawable before being stored.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

public final class RippleDrawableBuilder {

	public static class Builder {
		/**
		 * Public fields holding the values build reads. They start null, and each setter
		 * overwrites them.
		 */
		public ColorStateList color;
		public Drawable content;
		public Drawable mask;

		private Builder() {}
		
        /**
         * Each call constructs a new drawable from the current fields, so the builder can be
         * reused, but the content and mask objects are shared between results. The context is used
         * only on the pre-Lollipop branch.
         */
        public Drawable build(Context context) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				return new RippleDrawable(color, content, mask);
			} else {
				return DrawableClient.newLowRippleDrawable(color, content, mask, context);
			}
		}
		
		public Builder rippleColor(@ColorInt int color) {
			return rippleColor(ColorStateList.valueOf(color));
		}

		public Builder rippleColor(ColorStateList color) {
			this.color = color;
			return this;
		}
		
		public Builder rippleColor(Resources resources, @ColorRes int res) {
            return rippleColor(resources.getColorStateList(res)); 
		}

		public Builder rippleContent(@ColorInt int color) {
			return rippleContent(new ColorDrawable(color));
		}

		public Builder rippleContent(Resources resources, @ColorRes int res) {
			// Resolves the resource to a single colour, so any state-dependent colours in it are
			// flattened. rippleColor(Resources, int) instead keeps the full state list.
			return rippleContent(new ColorDrawable(resources.getColor(res))); 
		}

		public Builder rippleContent(final Drawable content) {
			this.content = content;
			return this;
		}


		public Builder rippleMask(@ColorInt int color) {
			return rippleMask(new ColorDrawable(color));
		}

		public Builder rippleMask(Resources resources, @ColorRes int res) {
			return rippleMask(new ColorDrawable(resources.getColor(res)));
		}

		public Builder rippleMask(final Drawable mask) {
			this.mask = mask;
			return this;
		}
		
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static Drawable newRipple(final Context context, final AttributeSet attrs) {
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Ripple);
		final ColorStateList color;
		final Drawable content;
		final Drawable mask;
		// The finally block recycles the attribute array even when the missing-colour exception is
		// thrown.
		try {
			color = array.getColorStateList(R.styleable.Ripple_rippleColor);
			// Unlike the Builder, the XML path rejects a missing colour before reading the other
			// attributes.
			if (color == null) {
				throw new IllegalStateException("rippleColor not set");
			}
			content = DrawableClient.getDrawable(context, array, attrs, R.styleable.Ripple_rippleContent);
			mask = DrawableClient.getDrawable(context, array, attrs, R.styleable.Ripple_rippleMask);
		} finally {
			array.recycle();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new RippleDrawable(color, content, mask);
		} else {
			return DrawableClient.newLowRippleDrawable(color, content, mask, context);
		}
	}
}
