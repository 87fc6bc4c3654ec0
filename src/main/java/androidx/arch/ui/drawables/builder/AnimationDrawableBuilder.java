/*
 * Creates frame animations in two ways: a fluent Builder that fills one AnimationDrawable call by
 * call, and newAnimation, which reads up to ten frames and their durations from XML attributes. In
 * the Builder, duration() sets a default that the addFrame overloads without a duration depend on,
 * so it must be called before them. Both paths set the one-shot flag and may start the animation
 * before returning it.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.arch.ui.drawables.R;

import java.util.Objects;

/**
 * <p>Animation builder</p>
 */
@SuppressWarnings({"unused"})
public final class AnimationDrawableBuilder {

    public static class Builder {
        /**
         * Created once per Builder, so build() returns this same object on every call, and frames
         * added after a build also appear in it.
         */
        public final AnimationDrawable ad = new AnimationDrawable();
        /**
         * The Builder starts playback by default, while newAnimation defaults to not starting.
         */
        public boolean autoPlay = true, animateOneShot = false;
        /**
         * -1 marks that no default frame duration has been set yet.
         */
        public int duration = -1;

        private Builder() {
        }

        public Builder addFrame(@ColorInt int color) {
            return addFrame(new ColorDrawable(color));
        }

        public Builder addFrame(@ColorInt int color, int duration) {
            return addFrame(new ColorDrawable(color), duration);
        }

        /**
         * Throws IllegalArgumentException if duration() was never called or was given a negative
         * value; the color overload without a duration also passes through here.
         */
        public Builder addFrame(Drawable drawable) {
            if (duration < 0) throw new IllegalArgumentException("call duration method first please!");
            return addFrame(drawable, duration);
        }

        public Builder addFrame(Drawable drawable, int duration) {
            ad.addFrame(drawable, duration);
            return this;
        }

        /**
         * 播放一次后是否停止
         *
         * @param animateOneShot 播放一次后是否停止
         */
        public Builder animateOneShot(boolean animateOneShot) {
            this.animateOneShot = animateOneShot;
            return this;
        }

        /**
         * 自动播放
         *
         * @param autoPlay 是否执行start()
         */
        public Builder autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * The one-shot flag is applied at build time, so the order of animateOneShot relative to
         * addFrame calls does not matter; start() runs here, so calling build() twice calls
         * start() twice on the same drawable.
         */
        public AnimationDrawable build() {
            ad.setOneShot(animateOneShot);
            if (autoPlay) ad.start();
            return ad;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    // Reads the Animation attributes in one pass and releases the TypedArray before starting
    // playback.
    public static AnimationDrawable newAnimation(Context context, AttributeSet attrs) {
        final AnimationDrawable animation = new AnimationDrawable();

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Animation);
        final boolean autoPlay = typedArray.getBoolean(R.styleable.Animation_animAutoPlay, false);
        // Shared fallback for every frame; if neither animDurationN nor animDuration is set, that
        // frame is added with -1.
        final int duration = typedArray.getInt(R.styleable.Animation_animDuration, -1);

        animation.setOneShot(typedArray.getBoolean(R.styleable.Animation_animOneShot, false));

        // Frames 0 to 9 are each optional and appended in index order, so absent ones leave no
        // gap: with frames 0 and 2 set, animDuration 100 and animDuration2 300, the animation has
        // two frames lasting 100 and 300. A frame whose attribute has a value but whose
        // getDrawable returns null throws NullPointerException from requireNonNull.
        if (typedArray.hasValue(R.styleable.Animation_animFrame0)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame0)),
                    typedArray.getInt(R.styleable.Animation_animDuration0, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame1)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame1)),
                    typedArray.getInt(R.styleable.Animation_animDuration1, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame2)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame2)),
                    typedArray.getInt(R.styleable.Animation_animDuration2, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame3)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame3)),
                    typedArray.getInt(R.styleable.Animation_animDuration3, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame4)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame4)),
                    typedArray.getInt(R.styleable.Animation_animDuration4, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame5)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame5)),
                    typedArray.getInt(R.styleable.Animation_animDuration5, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame6)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame6)),
                    typedArray.getInt(R.styleable.Animation_animDuration6, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame7)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame7)),
                    typedArray.getInt(R.styleable.Animation_animDuration7, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame8)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame8)),
                    typedArray.getInt(R.styleable.Animation_animDuration8, duration)
            );
        }

        if (typedArray.hasValue(R.styleable.Animation_animFrame9)) {
            animation.addFrame(
                    Objects.requireNonNull(typedArray.getDrawable(R.styleable.Animation_animFrame9)),
                    typedArray.getInt(R.styleable.Animation_animDuration9, duration)
            );
        }
        // Recycled after the last read and before start, since every value needed has already been
        // read.
        typedArray.recycle();

        if (autoPlay) animation.start();
        return animation;
    }
}
