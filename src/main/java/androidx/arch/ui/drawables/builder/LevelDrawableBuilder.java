/*
 * Creates LevelListDrawable objects in one of two ways: in code through a chained Builder, or from
 * XML attributes of the Level styleable. The Builder wraps a single LevelListDrawable, and each
 * addLevel overload maps a level range onto a child. A colour is wrapped in a ColorDrawable, a
 * single level becomes the range level..level, and no level means 0..0. build hands back that same
 * instance. newLevel reads up to five numbered item slots, each with its own min and max level,
 * then applies the current level and recycles the attribute array.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.arch.ui.drawables.xml.DrawableClient;

public final class LevelDrawableBuilder {

	public static class Builder {
		/**
		 * The drawable being filled. It is public and is the same object build returns, so changes
		 * made through either reference affect both.
		 */
		public final LevelListDrawable levelListDrawable;
		private Builder() {
			this.levelListDrawable = new LevelListDrawable();
		}
		
		/**
		 * Maps the colour to level 0 only, the range 0..0.
		 */
		public Builder addLevel(@ColorInt int color) {
			return addLevel(0, 0, color);
		}

		public Builder addLevel(int level, @ColorInt int color) {
			return addLevel(level, level, color);
		}

		public Builder addLevel(int low, int high, @ColorInt int color) {
			this.levelListDrawable.addLevel(low, high, new ColorDrawable(color));
			return this;
		}

		/**
		 * Ranges go straight to LevelListDrawable, which shows the first child added whose
		 * low..high range contains the current level. When ranges overlap, the earlier call wins.
		 */
		public Builder addLevel(int low, int high, Drawable drawable) {
			this.levelListDrawable.addLevel(low, high, drawable);
			return this;
		}
		
		public Builder addLevel(int level, Drawable drawable) {
			return addLevel(level, level, drawable);
		}
		
		public Builder addLevel(Drawable drawable) {
			return addLevel(0, 0, drawable);
		}
		
		/**
		 * Returns the builder's own drawable, not a copy. Calling build twice gives the same
		 * object, and later addLevel calls still change it.
		 */
		public LevelListDrawable build() {
			return this.levelListDrawable;
		}
		
		/**
		 * The value is applied as the drawable's level and matched against the ranges, not used as
		 * a position in the list. For example, after addLevel(1, 3, red) and addLevel(4, 9, blue),
		 * defaultLevel(5) shows blue.
		 */
		public Builder defaultLevel(int index) {
			this.levelListDrawable.setLevel(index);
			return this;
		}
	}
	
	public static Builder newBuilder() {
		return new Builder();
	}

	public static LevelListDrawable newLevel(final Context context, final AttributeSet attrs) {
		final LevelListDrawable levelListDrawable = new LevelListDrawable();
		final TypedArray array = context.obtainStyledAttributes(attrs, androidx.arch.ui.drawables.R.styleable.Level);
		
		// Each slot is added only when its drawable attribute is present. Its min and max default
		// to 0, so a slot with only a drawable covers level 0 alone. Slots are added in order 0 to
		// 4, which decides priority when ranges overlap.
		if (array.hasValue(androidx.arch.ui.drawables.R.styleable.Level_levelItem0Drawable)) {
			levelListDrawable.addLevel(array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem0MinLevel, 0), array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem0MaxLevel, 0), DrawableClient.getDrawable(context, array, attrs, androidx.arch.ui.drawables.R.styleable.Level_levelItem0Drawable));
		}
		
		if (array.hasValue(androidx.arch.ui.drawables.R.styleable.Level_levelItem1Drawable)) {
			levelListDrawable.addLevel(array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem1MinLevel, 0), array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem1MaxLevel, 0), DrawableClient.getDrawable(context, array, attrs, androidx.arch.ui.drawables.R.styleable.Level_levelItem1Drawable));
		}
		
		if (array.hasValue(androidx.arch.ui.drawables.R.styleable.Level_levelItem2Drawable)) {
			levelListDrawable.addLevel(array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem2MinLevel, 0), array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem2MaxLevel, 0), DrawableClient.getDrawable(context, array, attrs, androidx.arch.ui.drawables.R.styleable.Level_levelItem2Drawable));
		}
		
		if (array.hasValue(androidx.arch.ui.drawables.R.styleable.Level_levelItem3Drawable)) {
			levelListDrawable.addLevel(array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem3MinLevel, 0), array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem3MaxLevel, 0), DrawableClient.getDrawable(context, array, attrs, androidx.arch.ui.drawables.R.styleable.Level_levelItem3Drawable));
		}
		
		if (array.hasValue(androidx.arch.ui.drawables.R.styleable.Level_levelItem4Drawable)) {
			levelListDrawable.addLevel(array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem4MinLevel, 0), array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelItem4MaxLevel, 0), DrawableClient.getDrawable(context, array, attrs, androidx.arch.ui.drawables.R.styleable.Level_levelItem4Drawable));
		}
		
		// The current level defaults to 0, so without this attribute only children whose range
		// includes 0 can be shown.
		levelListDrawable.setLevel(array.getInt(androidx.arch.ui.drawables.R.styleable.Level_levelCurrentLevel, 0));
		// Recycled only after the last read, because a recycled TypedArray must not be used again.
		array.recycle();
		return levelListDrawable;
	}
	

}
