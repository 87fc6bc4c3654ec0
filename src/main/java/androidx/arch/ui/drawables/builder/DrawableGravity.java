/*
 * Source-retained lint annotation listing the Gravity constants accepted for gravity arguments,
 * such as ClipDrawableBuilder.Builder.gravity. It has no runtime effect; flag = true lets lint
 * accept bitwise OR combinations, for example Gravity.TOP | Gravity.START, as well as single
 * listed constants.
 */
package androidx.arch.ui.drawables.builder;

import android.view.Gravity;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef(
        flag = true,
        value = {
                Gravity.NO_GRAVITY, Gravity.AXIS_SPECIFIED, Gravity.AXIS_PULL_BEFORE, Gravity.AXIS_PULL_AFTER,
                Gravity.AXIS_CLIP, Gravity.AXIS_X_SHIFT, Gravity.AXIS_Y_SHIFT, Gravity.TOP, Gravity.BOTTOM,
                Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_VERTICAL, Gravity.FILL_VERTICAL, Gravity.CENTER_HORIZONTAL,
                Gravity.FILL_HORIZONTAL, Gravity.CENTER, Gravity.FILL, Gravity.CLIP_VERTICAL, Gravity.CLIP_HORIZONTAL,
                Gravity.START, Gravity.END, Gravity.NO_GRAVITY, Gravity.DISPLAY_CLIP_VERTICAL
        }
)
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface DrawableGravity {
}
