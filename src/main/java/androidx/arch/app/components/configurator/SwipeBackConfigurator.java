/*
 * Describes how a swipe-back layout is attached to an activity and carries its settings. A mutable
 * Builder collects mode, sensitivity, thresholds, edge size and scrim values through chained
 * setters. build() copies them into an immutable Configuration, which is what
 * attachSwipeBackLayout receives. No setter checks its range: the @FloatRange and @IntDef
 * annotations are only lint hints, so any float or int passes straight through.
 */
package androidx.arch.app.components.configurator;

import android.app.Activity;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;

public interface SwipeBackConfigurator {

    void attachSwipeBackLayout(Activity activity,SwipeBackConfigurator.Configuration configuration);

    /**
     * Limits mode values to MODE_SIMPLE or MODE_PARALLAX, and this is checked only at lint time.
     */
    @IntDef({MODE_SIMPLE,MODE_PARALLAX})
    public @interface SwipeMode{}

    public final static int MODE_SIMPLE = 0;

    public final static int MODE_PARALLAX = 1;

    /**
     * Fields are public and start at Java's defaults, so a setter that is never called leaves 0 or
     * 0f, and mode then equals MODE_SIMPLE.
     */
    public static class Builder{

        @SwipeMode
        public int mode;

        public float sensitivity;

        @ColorInt public int scrimColor;

        public float velocityThreshold;

        @FloatRange(from = 0.10f, to = 0.90f)
        public float distanceThreshold;

        /**
         * A fraction between 0 and 1, not a pixel count.
         */
        @FloatRange(from = 0f, to = 1f)
        public float edgeSize;

        /**
         * The start and end alpha values are fractions from 0 to 1 that go with scrimColor.
         */
        @FloatRange(from = 0f, to = 1f)
        public float scrimStartAlpha;

        @FloatRange(from = 0f, to = 1f)
        public float scrimEndAlpha;

        /**
         * Each setter stores its argument and returns this for chaining, so a later call with the
         * same setter overwrites the earlier value.
         */
        public SwipeBackConfigurator.Builder mode(@SwipeMode int mode){
            this.mode = mode;
            return this;
        }

        public SwipeBackConfigurator.Builder sensitivity(float sensitivity){
            this.sensitivity = sensitivity;
            return this;
        }

        public SwipeBackConfigurator.Builder velocityThreshold(float velocityThreshold){
            this.velocityThreshold = velocityThreshold;
            return this;
        }

        public SwipeBackConfigurator.Builder distanceThreshold(@FloatRange(from = 0.10f, to = 0.90f) float distanceThreshold){
            this.distanceThreshold = distanceThreshold;
            return this;
        }

        public SwipeBackConfigurator.Builder scrimColor(@ColorInt int scrimColor){
            this.scrimColor = scrimColor;
            return this;
        }


        public SwipeBackConfigurator.Builder scrimStartAlpha(@FloatRange(from = 0f, to = 1f) float scrimStartAlpha){
            this.scrimStartAlpha = scrimStartAlpha;
            return this;
        }

        public SwipeBackConfigurator.Builder scrimEndAlpha(@FloatRange(from = 0f, to = 1f) float scrimEndAlpha){
            this.scrimEndAlpha = scrimEndAlpha;
            return this;
        }

        public SwipeBackConfigurator.Builder edgeSize(@FloatRange(from = 0f, to = 1f) float edgeSize){
            this.edgeSize = edgeSize;
            return this;
        }

        /**
         * Each call makes a new snapshot, so changing the builder afterwards does not affect
         * Configurations already built.
         */
        public Configuration build(){
            return new Configuration(this);
        }
    }

    /**
     * Immutable copy of one Builder's values, handed to attachSwipeBackLayout.
     */
    public static class Configuration{

        @SwipeMode public final int mode;

        public final float sensitivity;

        @ColorInt public final int scrimColor;

        public final float velocityThreshold;

        @FloatRange(from = 0.10f, to = 0.90f)
        public final float distanceThreshold;

        @FloatRange(from = 0f, to = 1f)
        public final float edgeSize;

        @FloatRange(from = 0f, to = 1f)
        public final float scrimStartAlpha;

        @FloatRange(from = 0f, to = 1f)
        public final float scrimEndAlpha;

        /**
         * Copies all eight builder fields one to one; a null builder causes a NullPointerException
         * here.
         */
        public Configuration(SwipeBackConfigurator.Builder builder) {
            this.mode = builder.mode;
            this.sensitivity = builder.sensitivity;
            this.scrimColor = builder.scrimColor;
            this.velocityThreshold = builder.velocityThreshold;
            this.distanceThreshold = builder.distanceThreshold;
            this.edgeSize = builder.edgeSize;
            this.scrimStartAlpha = builder.scrimStartAlpha;
            this.scrimEndAlpha = builder.scrimEndAlpha;
        }
    }

}
