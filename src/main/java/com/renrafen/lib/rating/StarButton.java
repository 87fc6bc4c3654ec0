/*
 * A star view for a rating bar that inflates its layout into itself and shows or hides the
 * filled-star image through its alpha. setFilled switches the state at once and returns the view
 * for chaining, setChecked fades it over 200 ms, and setStarColor tints the filled image.
 */
package com.renrafen.lib.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StarButton extends FrameLayout {
    public static final float ALPHA_VISIBLE = 1.0f;
    public static final float ALPHA_HIDDEN = 0.0f;
    /**
     * Milliseconds, as passed to ViewPropertyAnimator.setDuration.
     */
    public static final int ANIMATION_DURATION = 200;
    public final ImageView fullStarImage;

    public StarButton(@NonNull Context context) {
        this(context, null);
    }

    public StarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root, so the layout's children become children of this
        // FrameLayout and findViewById on the next line can find fullStarImage.
        inflate(context, R.layout.amber_lib_star_button_layout, this);
        fullStarImage = findViewById(R.id.fullStarImage);
    }

    public StarButton setFilled(boolean filled) {
        fullStarImage.setAlpha(filled ? ALPHA_VISIBLE : ALPHA_HIDDEN);
        return this;
    }

    public StarButton setStarColor(@ColorInt int color) {
        fullStarImage.setColorFilter(color);
        return this;
    }

    public void setChecked(boolean checked) {
        fullStarImage.animate()
                .alpha(checked ? ALPHA_VISIBLE : ALPHA_HIDDEN)
                .setDuration(ANIMATION_DURATION)
                .start();
    }
}
