/*
 * Produces ClipDrawables either from a Builder whose public fields hold the child, gravity,
 * orientation and level, or from XML attributes through newClip. Each build() creates a new
 * ClipDrawable around the same child and applies the level last.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>裁剪布局</p>
 * <pre>
 * Builder builder = ClipDrawableBuilder.newBuilder();
 * builder.childDrawable(Color.CYAN).level(5000).orientation(ClipDrawableBuilder.VERTICAL);
 * ClipDrawable clip2 = builder.build();
 * </pre>
 * <p>常用属性：child，level，gravity，orientation</p>
 * <ul>
 * <li>child，需要被裁剪的drawable对象</li>
 * <li>level，用来设置剪切的比例，0表示不显示，10000表示全显示。</li>
 * <li>gravity，剪切的锚点位置</li>
 * <li>orientation，剪切时使用哪个方向作为依据</li>
 * </ul>
 */
@SuppressWarnings({"unused"})
public final class ClipDrawableBuilder {

    // Aliases of the platform ClipDrawable constants, so these values pass straight to its
    // constructor.
    public static final int VERTICAL = ClipDrawable.VERTICAL;
    public static final int HORIZONTAL = ClipDrawable.HORIZONTAL;

    // Source-only lint hint for orientation arguments; flag = true lets lint accept the two values
    // combined with a bitwise OR.
    @IntDef(flag = true, value = {HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER})
    public @interface ClipOrientation {
    }

    public static class Builder {
        /**
         * Highest level a Drawable supports; level 10000 shows the whole child and 5000 shows half
         * along the chosen orientation.
         */
        public final static int MAX_LEVEL = 10000;
        public Drawable childDrawable;
        /**
         * The defaults give an unclipped child anchored at START and clipped horizontally.
         */
        public int level = MAX_LEVEL, gravity = Gravity.START, orientation = HORIZONTAL;

        private Builder() {
        }

        /**
         * The level is set after construction because the ClipDrawable constructor takes no level.
         */
        public ClipDrawable build() {
            ClipDrawable clipDrawable = new ClipDrawable(childDrawable, gravity, orientation);
            clipDrawable.setLevel(level);
            return clipDrawable;
        }

        public Builder childDrawable(@ColorInt int color) {
            return childDrawable(new ColorDrawable(color));
        }

        public Builder childDrawable(Drawable childDrawable) {
            this.childDrawable = childDrawable;
            return this;
        }

        public Builder gravity(@DrawableGravity int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Rejects values outside 0 to 10000 with IllegalArgumentException, so 10001 or -1 throws
         * and the current level stays unchanged.
         */
        public Builder level(int level) {
            if (level < 0 || level > MAX_LEVEL) {
                throw new IllegalArgumentException("The level value from 0 (minimum) to " +
                        MAX_LEVEL + " (maximum).");
            }
            this.level = level;
            return this;
        }

        public Builder orientation(@ClipOrientation int orientation) {
            this.orientation = orientation;
            return this;
        }

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    // Resolves the child through DrawableClient, then reads gravity, orientation and level with
    // the same defaults as the Builder; the level read here goes to setLevel as read, without the
    // range check that level() applies.
    public static ClipDrawable newClip(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Clip);

        // DisplayDrawable
        final Drawable drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Clip_clipDrawable
        );

        final int gravity = typedArray.getInt(R.styleable.Clip_clipGravity, Gravity.START);
        final int orientation = typedArray.getInt(R.styleable.Clip_clipOrientation, HORIZONTAL);

        final ClipDrawable clipDrawable = new ClipDrawable(drawable, gravity, orientation);

        final int level = typedArray.getInt(R.styleable.Clip_clipLevel, 10000);
        clipDrawable.setLevel(level);
        // Recycled only after every attribute read, including the drawable lookup that takes this
        // TypedArray.
        typedArray.recycle();
        return clipDrawable;
    }
}
