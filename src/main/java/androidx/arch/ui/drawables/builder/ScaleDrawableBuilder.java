/*
 * Creates ScaleDrawable objects that wrap one child and shrink it according to the level. It works
 * either through a chained Builder or from Scale styleable XML attributes. Both paths use the same
 * defaults (start gravity, width and height scale of -1, level 1) and set the level right after
 * construction.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

public final class ScaleDrawableBuilder {

	public static class Builder {
		public Drawable drawable;
		public int scaleGravity = Gravity.START;
		/**
		 * A negative scale leaves that axis unscaled. Values from 0 to 1 shrink the axis as the
		 * level falls below the maximum of 10000; for example, scaleWidth 1 at level 5000 gives
		 * about half the bounds width.
		 */
		public float scaleWidth = -1;
		public float scaleHeight = -1;
		/**
		 * Starts at 1 rather than 0 because ScaleDrawable does not draw its child at level 0.
		 */
		public int scaleLevel = 1;
		
		private Builder() {}
		
		/**
		 * Each call makes a new ScaleDrawable around the same child drawable object.
		 */
		public ScaleDrawable build() {
			ScaleDrawable scaleDrawable = new ScaleDrawable(drawable, scaleGravity, scaleWidth, scaleHeight);
			scaleDrawable.setLevel(scaleLevel);
			return scaleDrawable;
		}
		
		public Builder drawable(@ColorInt int color) {
			return drawable(new ColorDrawable(color));
		}
		
		public Builder drawable(Drawable drawable) {
			this.drawable = drawable;
			return this;
		}
		
		public Builder scaleGravity(@DrawableGravity int scaleGravity) {
			this.scaleGravity = scaleGravity;
			return this;
		}
		
		public Builder scaleHeight(float scaleHeight) {
			this.scaleHeight = scaleHeight;
			return this;
		}
		
		public Builder scaleLevel(int scaleLevel) {
			this.scaleLevel = scaleLevel;
			return this;
		}
		
		public Builder scaleWidth(float scaleWidth) {
			this.scaleWidth = scaleWidth;
			return this;
		}
		
	}
	
	public static Builder newBuilder() {
		return new Builder();
	}
	
	public static ScaleDrawable newScale(final Context context, final AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Scale);
		
		final ScaleDrawable drawable = new ScaleDrawable(
				DrawableClient.getDrawable(context, array, attrs, R.styleable.Scale_scaleDrawable),
				array.getInt(R.styleable.Scale_scaleGravity, Gravity.START),
				array.getFloat(R.styleable.Scale_scaleWidth, -1),
				array.getFloat(R.styleable.Scale_scaleHeight, -1)
			);
		// The level defaults to 1 here too, matching the Builder, so the child is drawn even when
		// the attribute is absent.
		drawable.setLevel(array.getInt(R.styleable.Scale_scaleLevel, 1));
		
		array.recycle();

		return drawable;
	}
}
