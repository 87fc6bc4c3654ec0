/*
 * Immutable layout settings for a floating ad: maximum load size, anchor corner and margins from
 * that corner, all copied from the builder when built.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

@SuppressWarnings("unused")
public class FloatAdOptions extends AbsAdOptions {

    public enum Gravity {

        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public final int maxWidth;

    public final int maxHeight;

    public final Gravity gravity;

    public final int xMargin;

    public final int yMargin;

    public static final class Builder extends AbsAdOptions.Builder<Builder> {

        /**
         * Defaults when nothing is set: 180 by 180, bottom-right corner, and margins of 20
         * horizontally and 70 vertically.
         */
        public int maxWidth = 180;

        public int maxHeight = 180;

        public Gravity mGravity = Gravity.BOTTOM_RIGHT;

        public int xMargin = 20;

        public int yMargin = 70;

        /**
         * 最大加载size
         */
        public Builder loadSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * 默认位置右下角
         */
        public Builder showLocation(int xMargin, int yMargin) {
            // Changes only the margins; the corner stays as last set, which is bottom-right unless
            // the three-argument form was used.
            this.xMargin = xMargin;
            this.yMargin = yMargin;
            return this;
        }

        public Builder showLocation(Gravity gravity, int xMargin, int yMargin) {
            this.mGravity = gravity;
            this.xMargin = xMargin;
            this.yMargin = yMargin;
            return this;
        }

        @Override
        public final FloatAdOptions build() {
            return new FloatAdOptions(this);
        }
    }


    /**
     * Copies each value, so changing the builder after build does not affect this instance;
     * gravity is null if the three-argument showLocation was given null.
     */
    private FloatAdOptions(Builder builder) {
        super(builder);
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.gravity = builder.mGravity;
        this.xMargin = builder.xMargin;
        this.yMargin = builder.yMargin;
    }
}
