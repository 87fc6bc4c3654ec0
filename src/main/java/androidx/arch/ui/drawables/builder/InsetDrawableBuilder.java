/*
 * Builds InsetDrawables, which draw a child drawable shrunk by per-side pixel insets, either from
 * a Builder's public fields or from XML attributes through newInset. In the Builder the last
 * setter touching a side wins: insetSize(36).insetLeft(0) gives left 0 and 36 on the other sides,
 * while the reverse order gives 36 on all four sides.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

/**
 * <p>与动画属性不同，clip与inset并没有在系统的attrs.xml中定义属性。</p>
 * <p>其实这两个type用了之后就会发现，其实并不那么好用！</p>
 * <ul>
 * <li>inset与{@link android.widget.TextView#setCompoundDrawables}一起使用</li>
 * </ul>
 * <pre>
 * Builder builder = InsetDrawableBuilder.newBuilder();
 * builder.insetSize(36)
 * .insetDrawable(Color.GREEN);
 * InsetDrawable inset = builder.build();
 * </pre>
 */
@SuppressWarnings({"unused"})
public final class InsetDrawableBuilder {

    public static class Builder {
        public Drawable childDrawable;
        /**
         * Raw pixel values handed unchanged to InsetDrawable; the Builder does no dp conversion.
         */
        public int insetLeft = 0, insetTop = 0, insetRight = 0, insetBottom = 0;

        private Builder() {
        }

        /**
         * Creates a new InsetDrawable on each call; repeated builds share the same child drawable.
         */
        public InsetDrawable build() {
            return new InsetDrawable(childDrawable, insetLeft, insetTop, insetRight, insetBottom);
        }

        public Builder insetBottom(int insetBottom) {
            this.insetBottom = insetBottom;
            return this;
        }

        public Builder insetDrawable(@ColorInt int colorInt) {
            return this.insetDrawable(new ColorDrawable(colorInt));
        }

        public Builder insetDrawable(Drawable childDrawable) {
            this.childDrawable = childDrawable;
            return this;
        }

        public Builder insetLeft(int insetLeft) {
            this.insetLeft = insetLeft;
            return this;
        }

        public Builder insetRight(int insetRight) {
            this.insetRight = insetRight;
            return this;
        }

        public Builder insetSize(int insetSize) {
            this.insetLeft = this.insetTop = this.insetRight = this.insetBottom = insetSize;
            return this;
        }

        public Builder insetTop(int insetTop) {
            this.insetTop = insetTop;
            return this;
        }

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    // insetAll, defaulting to 0, is the fallback for each side, so insetAll 8px with insetTop 2px
    // gives left 8, top 2, right 8 and bottom 8.
    public static InsetDrawable newInset(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Inset);
        int size = typedArray.getDimensionPixelSize(R.styleable.Inset_insetAll, 0);
        // Holds styleable indices at first, then the loop overwrites each slot with its pixel
        // size, keeping the left, top, right, bottom order that the InsetDrawable constructor
        // expects.
        final int[] insets = {
                R.styleable.Inset_insetLeft, R.styleable.Inset_insetTop,
                R.styleable.Inset_insetRight, R.styleable.Inset_insetBottom,
        };
        for (int i = 0; i < insets.length; i++) {
            insets[i] = typedArray.getDimensionPixelSize(insets[i], size);
        }

        final Drawable drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Inset_insetDrawable
        );
        // The drawable is fetched before recycling because DrawableClient reads it from this
        // TypedArray.
        typedArray.recycle();
        return new InsetDrawable(drawable, insets[0], insets[1], insets[2], insets[3]);
    }

}
