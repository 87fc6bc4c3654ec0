/*
 * Builds GradientDrawable instances in two ways: from a styleable attribute set read out of XML,
 * or through a fluent Builder filled in by code. Each newShape variant obtains a TypedArray and
 * reads, in a fixed order, shape type, size, gradient settings, orientation, solid color, stroke
 * and corner radii. It applies each value to a fresh drawable, then recycles the array and returns
 * the drawable. The five variants differ only in which styleable and attribute indices they read.
 * Builder holds the same settings as public fields behind validating setters, and build() applies
 * them in the same order, skipping solid color and stroke while those still hold sentinel values.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.arch.ui.drawables.R;

/**
 * A final holder of static factories; no instance state is shared between calls, so each call
 * returns an independent drawable.
 */
public final class ShapeDrawableBuilder {
    /**
     * Marker annotations with no members; the accepted ranges are enforced at run time by the
     * Builder setters whose parameters they mark.
     */
    public @interface ShapeType{}
    public @interface ShapeGradientType{}

    /**
     * These equal GradientDrawable's own constants, so they pass straight to setShape and
     * setGradientType. The shape values run from rectangle 0 to ring 3 and the gradient values
     * from linear 0 to sweep 2, which are exactly the ranges the Builder setters check.
     */
    public static final int SHAPE_RECTANGLE = GradientDrawable.RECTANGLE;
    public static final int SHAPE_OVAL = GradientDrawable.OVAL;
    public static final int SHAPE_LINE = GradientDrawable.LINE;
    public static final int SHAPE_RING = GradientDrawable.RING;
    public static final int SHAPE_GRADIENT_LINEAR= GradientDrawable.LINEAR_GRADIENT;
    public static final int SHAPE_GRADIENT_RADIAL = GradientDrawable.RADIAL_GRADIENT;
    public static final int SHAPE_GRADIENT_SWEEP = GradientDrawable.SWEEP_GRADIENT;

    /**
     * The Builder constructor is private, so this is the only way to get one; every call returns a
     * new builder with all defaults.
     */
    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * Reads the Shape styleable from attrs and maps it onto a new drawable. Absent attributes fall
     * back to the defaults passed to each getter, so an empty attribute set still yields a
     * drawable: a sizeless rectangle with transparent gradient colors, a stroke width of -1 and
     * square corners.
     */
    public static GradientDrawable newShape(Context context, AttributeSet attrs){
        GradientDrawable shape = new GradientDrawable();
        // The TypedArray must stay open until every attribute below has been read, and it is
        // recycled only at the end.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Shape);
        //shape type
        int shapeType = ta.getInt(R.styleable.Shape_shapeType, 0);
        // A default of 0 selects the rectangle shape.
        shape.setShape(shapeType);
        //shape size
        int size_ = ta.getDimensionPixelSize(R.styleable.Shape_shapeSolidSize, -1);
        int width = ta.getDimensionPixelSize(R.styleable.Shape_shapeSolidWidth, size_);
        int height = ta.getDimensionPixelSize(R.styleable.Shape_shapeSolidHeight, size_);
        // A -1 dimension leaves the drawable with no intrinsic size on that axis.
        shape.setSize(width, height);

        //gradient
        int gradientType = ta.getInt(R.styleable.Shape_shapeGradientType, 0);
        shape.setGradientType(gradientType);
        // Radius and center default to 0 here, while Builder defaults them to 0.5.
        float gradientRadius = ta.getDimension(R.styleable.Shape_shapeGradientRadius, 0);
        shape.setGradientRadius(gradientRadius);
        float gradientCenterX = ta.getDimension(R.styleable.Shape_shapeGradientCenterX, 0);
        float gradientCenterY = ta.getDimension(R.styleable.Shape_shapeGradientCenterY, 0);
        shape.setGradientCenter(gradientCenterX, gradientCenterY);
        int startColor = ta.getColor(R.styleable.Shape_shapeGradientStartColor, 0);
        int centerColor = ta.getColor(R.styleable.Shape_shapeGradientCenterColor, 0);
        int endColor = ta.getColor(R.styleable.Shape_shapeGradientEndColor, 0);
        // All three gradient stops are always passed, and any stop not given stays 0, which is
        // fully transparent.
        shape.setColors(new int[]{startColor, centerColor, endColor});
        //GradientOrientationEnum
         int angle = ta.getInt(R.styleable.Shape_shapeGradientAngle, 0);
        // The integer indexes the Orientation enum in declaration order, so the attribute must lie
        // between 0 and 7; the default 0 selects TOP_BOTTOM, the same default Builder uses.
        shape.setOrientation(GradientDrawable.Orientation.values()[angle]);

        //shape solid color
        if(ta.hasValue(R.styleable.Shape_shapeSolidColor)){
        int solidColor = ta.getColor(R.styleable.Shape_shapeSolidColor, -1);
        shape.setColor(solidColor);
        }
        //shape stroke
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.Shape_shapeStrokeWidth, -1);
            int strokeColor = ta.getColor(R.styleable.Shape_shapeStrokeColor, -1);
        int dashGap = ta.getDimensionPixelSize(R.styleable.Shape_shapeStokeDashGap, 0);
        int dashWidth = ta.getDimensionPixelSize(R.styleable.Shape_shapeStokeDashWidth, 0);
        // setStroke takes dash width before dash gap, the reverse of the read order above. Unlike
        // Builder.build, the stroke is applied here whether or not a width was given.
        shape.setStroke(strokeWidth,strokeColor,dashWidth,dashGap);
        //shape corner radius
        float tempRadius = ta.getDimension(R.styleable.Shape_shapeCornerRadius, 0);
        float leftTopRadius = ta.getDimension(R.styleable.Shape_shapeCornerRadiusTopLeft, tempRadius);
        float rightTopRadius = ta.getDimension(R.styleable.Shape_shapeCornerRadiusTopRight, tempRadius);
        float rightBottomRadius = ta.getDimension(R.styleable.Shape_shapeCornerRadiusBottomRight, tempRadius);
        float leftBottomRadius = ta.getDimension(R.styleable.Shape_shapeCornerRadiusBottomLeft, tempRadius);

        // setCornerRadii needs eight values, an x and y radius for each corner, clockwise from
        // top-left; each corner repeats one value, giving circular arcs.
        shape.setCornerRadii(new float[]{
                leftTopRadius,leftTopRadius,
                rightTopRadius,rightTopRadius,
                rightBottomRadius,rightBottomRadius,
                leftBottomRadius,leftBottomRadius

        });

        // Recycle returns the array to the framework, so it must come after the last read; the
        // drawable keeps no reference to it.
        ta.recycle();
        return shape;
    }


    /**
     * Same steps as newShape, but reads the Shape1 styleable and its shape1-prefixed attributes.
     * All five factories are parallel copies, so a change to one needs the same change in the
     * others.
     */
    public static GradientDrawable newShape1(Context context, AttributeSet attrs){
        GradientDrawable shape = new GradientDrawable();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Shape1);
        //shape type
        int shapeType = ta.getInt(R.styleable.Shape1_shape1Type, 0);
        // Type, size and gradient follow the same defaults as newShape: a rectangle, a -1 size and
        // a 0 radius and center.
        shape.setShape(shapeType);
        //shape size
        int size_ = ta.getDimensionPixelSize(R.styleable.Shape1_shape1SolidSize, -1);
        int width = ta.getDimensionPixelSize(R.styleable.Shape1_shape1SolidWidth, size_);
        int height = ta.getDimensionPixelSize(R.styleable.Shape1_shape1SolidHeight, size_);
        shape.setSize(width, height);

        //gradient
        int gradientType = ta.getInt(R.styleable.Shape1_shape1GradientType, 0);
        shape.setGradientType(gradientType);
        float gradientRadius = ta.getDimension(R.styleable.Shape1_shape1GradientRadius, 0);
        shape.setGradientRadius(gradientRadius);
        float gradientCenterX = ta.getDimension(R.styleable.Shape1_shape1GradientCenterX, 0);
        float gradientCenterY = ta.getDimension(R.styleable.Shape1_shape1GradientCenterY, 0);
        shape.setGradientCenter(gradientCenterX, gradientCenterY);
        int startColor = ta.getColor(R.styleable.Shape1_shape1GradientStartColor, 0);
        int centerColor = ta.getColor(R.styleable.Shape1_shape1GradientCenterColor, 0);
        int endColor = ta.getColor(R.styleable.Shape1_shape1GradientEndColor, 0);
        shape.setColors(new int[]{startColor, centerColor, endColor});
        //GradientOrientationEnum
         int angle = ta.getInt(R.styleable.Shape1_shape1GradientAngle, 0);
        // The Shape1 angle also indexes Orientation directly and must lie within 0 to 7.
        shape.setOrientation(GradientDrawable.Orientation.values()[angle]);

        //shape solid color
        if(ta.hasValue(R.styleable.Shape1_shape1SolidColor)){
        int solidColor = ta.getColor(R.styleable.Shape1_shape1SolidColor, -1);
        shape.setColor(solidColor);
        }
        //shape stroke
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.Shape1_shape1StrokeWidth, -1);
            int strokeColor = ta.getColor(R.styleable.Shape1_shape1StrokeColor, -1);
        int dashGap = ta.getDimensionPixelSize(R.styleable.Shape1_shape1StokeDashGap, 0);
        int dashWidth = ta.getDimensionPixelSize(R.styleable.Shape1_shape1StokeDashWidth, 0);
        // The stroke is applied unconditionally, with dash width passed before dash gap.
        shape.setStroke(strokeWidth,strokeColor,dashWidth,dashGap);
        //shape corner radius
        float tempRadius = ta.getDimension(R.styleable.Shape1_shape1CornerRadius, 0);
        float leftTopRadius = ta.getDimension(R.styleable.Shape1_shape1CornerRadiusTopLeft, tempRadius);
        float rightTopRadius = ta.getDimension(R.styleable.Shape1_shape1CornerRadiusTopRight, tempRadius);
        float rightBottomRadius = ta.getDimension(R.styleable.Shape1_shape1CornerRadiusBottomRight, tempRadius);
        float leftBottomRadius = ta.getDimension(R.styleable.Shape1_shape1CornerRadiusBottomLeft, tempRadius);

        shape.setCornerRadii(new float[]{
                leftTopRadius,leftTopRadius,
                rightTopRadius,rightTopRadius,
                rightBottomRadius,rightBottomRadius,
                leftBottomRadius,leftBottomRadius

        });

        // Recycle comes after the last read of Shape1.
        ta.recycle();
        return shape;
    }

    /**
     * Same steps as newShape, reading the Shape2 styleable and its shape2-prefixed attributes.
     */
    public static GradientDrawable newShape2(Context context, AttributeSet attrs){
        GradientDrawable shape = new GradientDrawable();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Shape2);
        //shape type
        int shapeType = ta.getInt(R.styleable.Shape2_shape2Type, 0);
        shape.setShape(shapeType);
        //shape size
        int size_ = ta.getDimensionPixelSize(R.styleable.Shape2_shape2SolidSize, -1);
        int width = ta.getDimensionPixelSize(R.styleable.Shape2_shape2SolidWidth, size_);
        int height = ta.getDimensionPixelSize(R.styleable.Shape2_shape2SolidHeight, size_);
        shape.setSize(width, height);

        //gradient
        int gradientType = ta.getInt(R.styleable.Shape2_shape2GradientType, 0);
        shape.setGradientType(gradientType);
        float gradientRadius = ta.getDimension(R.styleable.Shape2_shape2GradientRadius, 0);
        shape.setGradientRadius(gradientRadius);
        float gradientCenterX = ta.getDimension(R.styleable.Shape2_shape2GradientCenterX, 0);
        float gradientCenterY = ta.getDimension(R.styleable.Shape2_shape2GradientCenterY, 0);
        shape.setGradientCenter(gradientCenterX, gradientCenterY);
        int startColor = ta.getColor(R.styleable.Shape2_shape2GradientStartColor, 0);
        int centerColor = ta.getColor(R.styleable.Shape2_shape2GradientCenterColor, 0);
        int endColor = ta.getColor(R.styleable.Shape2_shape2GradientEndColor, 0);
        shape.setColors(new int[]{startColor, centerColor, endColor});
        //GradientOrientationEnum
         int angle = ta.getInt(R.styleable.Shape2_shape2GradientAngle, 0);
        // The Shape2 angle indexes Orientation with the same 0 to 7 range.
        shape.setOrientation(GradientDrawable.Orientation.values()[angle]);

        //shape solid color
        if(ta.hasValue(R.styleable.Shape2_shape2SolidColor)){
        int solidColor = ta.getColor(R.styleable.Shape2_shape2SolidColor, -1);
        shape.setColor(solidColor);
        }
        //shape stroke
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.Shape2_shape2StrokeWidth, -1);
            int strokeColor = ta.getColor(R.styleable.Shape2_shape2StrokeColor, -1);
        int dashGap = ta.getDimensionPixelSize(R.styleable.Shape2_shape2StokeDashGap, 0);
        int dashWidth = ta.getDimensionPixelSize(R.styleable.Shape2_shape2StokeDashWidth, 0);
        shape.setStroke(strokeWidth,strokeColor,dashWidth,dashGap);
        //shape corner radius
        float tempRadius = ta.getDimension(R.styleable.Shape2_shape2CornerRadius, 0);
        float leftTopRadius = ta.getDimension(R.styleable.Shape2_shape2CornerRadiusTopLeft, tempRadius);
        float rightTopRadius = ta.getDimension(R.styleable.Shape2_shape2CornerRadiusTopRight, tempRadius);
        float rightBottomRadius = ta.getDimension(R.styleable.Shape2_shape2CornerRadiusBottomRight, tempRadius);
        float leftBottomRadius = ta.getDimension(R.styleable.Shape2_shape2CornerRadiusBottomLeft, tempRadius);

        // The corners go clockwise from top-left, each as an equal x and y pair.
        shape.setCornerRadii(new float[]{
                leftTopRadius,leftTopRadius,
                rightTopRadius,rightTopRadius,
                rightBottomRadius,rightBottomRadius,
                leftBottomRadius,leftBottomRadius

        });

        ta.recycle();
        return shape;
    }

    /**
     * Same steps as newShape, reading the Shape3 styleable and its shape3-prefixed attributes.
     */
    public static GradientDrawable newShape3(Context context, AttributeSet attrs){
        GradientDrawable shape = new GradientDrawable();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Shape3);
        //shape type
        int shapeType = ta.getInt(R.styleable.Shape3_shape3Type, 0);
        shape.setShape(shapeType);
        //shape size
        int size_ = ta.getDimensionPixelSize(R.styleable.Shape3_shape3SolidSize, -1);
        int width = ta.getDimensionPixelSize(R.styleable.Shape3_shape3SolidWidth, size_);
        int height = ta.getDimensionPixelSize(R.styleable.Shape3_shape3SolidHeight, size_);
        shape.setSize(width, height);

        //gradient
        int gradientType = ta.getInt(R.styleable.Shape3_shape3GradientType, 0);
        shape.setGradientType(gradientType);
        float gradientRadius = ta.getDimension(R.styleable.Shape3_shape3GradientRadius, 0);
        shape.setGradientRadius(gradientRadius);
        float gradientCenterX = ta.getDimension(R.styleable.Shape3_shape3GradientCenterX, 0);
        float gradientCenterY = ta.getDimension(R.styleable.Shape3_shape3GradientCenterY, 0);
        shape.setGradientCenter(gradientCenterX, gradientCenterY);
        int startColor = ta.getColor(R.styleable.Shape3_shape3GradientStartColor, 0);
        int centerColor = ta.getColor(R.styleable.Shape3_shape3GradientCenterColor, 0);
        int endColor = ta.getColor(R.styleable.Shape3_shape3GradientEndColor, 0);
        shape.setColors(new int[]{startColor, centerColor, endColor});
        //GradientOrientationEnum
         int angle = ta.getInt(R.styleable.Shape3_shape3GradientAngle, 0);
        // The Shape3 angle must be a valid Orientation index from 0 to 7.
        shape.setOrientation(GradientDrawable.Orientation.values()[angle]);

        //shape solid color
        if(ta.hasValue(R.styleable.Shape3_shape3SolidColor)){
        int solidColor = ta.getColor(R.styleable.Shape3_shape3SolidColor, -1);
        shape.setColor(solidColor);
        }
        //shape stroke
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.Shape3_shape3StrokeWidth, -1);
            int strokeColor = ta.getColor(R.styleable.Shape3_shape3StrokeColor, -1);
        int dashGap = ta.getDimensionPixelSize(R.styleable.Shape3_shape3StokeDashGap, 0);
        int dashWidth = ta.getDimensionPixelSize(R.styleable.Shape3_shape3StokeDashWidth, 0);
        // The stroke uses the -1 width and white color defaults when they are unset.
        shape.setStroke(strokeWidth,strokeColor,dashWidth,dashGap);
        //shape corner radius
        float tempRadius = ta.getDimension(R.styleable.Shape3_shape3CornerRadius, 0);
        float leftTopRadius = ta.getDimension(R.styleable.Shape3_shape3CornerRadiusTopLeft, tempRadius);
        float rightTopRadius = ta.getDimension(R.styleable.Shape3_shape3CornerRadiusTopRight, tempRadius);
        float rightBottomRadius = ta.getDimension(R.styleable.Shape3_shape3CornerRadiusBottomRight, tempRadius);
        float leftBottomRadius = ta.getDimension(R.styleable.Shape3_shape3CornerRadiusBottomLeft, tempRadius);

        shape.setCornerRadii(new float[]{
                leftTopRadius,leftTopRadius,
                rightTopRadius,rightTopRadius,
                rightBottomRadius,rightBottomRadius,
                leftBottomRadius,leftBottomRadius

        });

        ta.recycle();
        return shape;
    }

    /**
     * Same steps as newShape, reading the Shape4 styleable and its shape4-prefixed attributes.
     */
    public static GradientDrawable newShape4(Context context, AttributeSet attrs){
            GradientDrawable shape = new GradientDrawable();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Shape4);
            //shape type
            int shapeType = ta.getInt(R.styleable.Shape4_shape4Type, 0);
            shape.setShape(shapeType);
            //shape size
            int size_ = ta.getDimensionPixelSize(R.styleable.Shape4_shape4SolidSize, -1);
            int width = ta.getDimensionPixelSize(R.styleable.Shape4_shape4SolidWidth, size_);
            int height = ta.getDimensionPixelSize(R.styleable.Shape4_shape4SolidHeight, size_);
            shape.setSize(width, height);

            //gradient
            int gradientType = ta.getInt(R.styleable.Shape4_shape4GradientType, 0);
            shape.setGradientType(gradientType);
            float gradientRadius = ta.getDimension(R.styleable.Shape4_shape4GradientRadius, 0);
            shape.setGradientRadius(gradientRadius);
            float gradientCenterX = ta.getDimension(R.styleable.Shape4_shape4GradientCenterX, 0);
            float gradientCenterY = ta.getDimension(R.styleable.Shape4_shape4GradientCenterY, 0);
            shape.setGradientCenter(gradientCenterX, gradientCenterY);
            int startColor = ta.getColor(R.styleable.Shape4_shape4GradientStartColor, 0);
            int centerColor = ta.getColor(R.styleable.Shape4_shape4GradientCenterColor, 0);
            int endColor = ta.getColor(R.styleable.Shape4_shape4GradientEndColor, 0);
            shape.setColors(new int[]{startColor, centerColor, endColor});
            //GradientOrientationEnum
             int angle = ta.getInt(R.styleable.Shape4_shape4GradientAngle, 0);
            // The Shape4 angle also selects Orientation by its position in the enum.
            shape.setOrientation(GradientDrawable.Orientation.values()[angle]);

            //shape solid color
            if(ta.hasValue(R.styleable.Shape4_shape4SolidColor)){
            int solidColor = ta.getColor(R.styleable.Shape4_shape4SolidColor, -1);
            shape.setColor(solidColor);
            }
            //shape stroke
            int strokeWidth = ta.getDimensionPixelSize(R.styleable.Shape4_shape4StrokeWidth, -1);
                int strokeColor = ta.getColor(R.styleable.Shape4_shape4StrokeColor, -1);
            int dashGap = ta.getDimensionPixelSize(R.styleable.Shape4_shape4StokeDashGap, 0);
            int dashWidth = ta.getDimensionPixelSize(R.styleable.Shape4_shape4StokeDashWidth, 0);
            shape.setStroke(strokeWidth,strokeColor,dashWidth,dashGap);
            //shape corner radius
            float tempRadius = ta.getDimension(R.styleable.Shape4_shape4CornerRadius, 0);
            float leftTopRadius = ta.getDimension(R.styleable.Shape4_shape4CornerRadiusTopLeft, tempRadius);
            float rightTopRadius = ta.getDimension(R.styleable.Shape4_shape4CornerRadiusTopRight, tempRadius);
            float rightBottomRadius = ta.getDimension(R.styleable.Shape4_shape4CornerRadiusBottomRight, tempRadius);
            float leftBottomRadius = ta.getDimension(R.styleable.Shape4_shape4CornerRadiusBottomLeft, tempRadius);

            shape.setCornerRadii(new float[]{
                    leftTopRadius,leftTopRadius,
                    rightTopRadius,rightTopRadius,
                    rightBottomRadius,rightBottomRadius,
                    leftBottomRadius,leftBottomRadius

            });

            // The array is recycled only after the corner radii, the last values read from it.
            ta.recycle();
            return shape;
        }


    /**
     * A mutable, single-threaded settings holder whose fields are public, so they can be set
     * directly and bypass the setter checks. build() reads the current fields each time, so one
     * builder can produce several drawables.
     */
    public static class Builder{
        /**
         * The sentinel for unset size and stroke width; build() compares strokeWidth against it to
         * decide whether to apply a stroke.
         */
        public static final int INVALIDATE_VALUE = -1;//无效值
        /**
         * The sentinel for unset colors; solidColor is compared against it in build(). A caller
         * passing exactly this value as the solid color therefore gets no solid fill.
         */
        public static final int INVALIDATE_COLOR = 0xAAAAAA;//颜色无效值
        /**
         * The int default 0 selects the rectangle shape.
         */
        public int shapeType;
        /**
         * These stay -1 unless shapeSize is called, and the drawable then has no intrinsic size;
         * the setters reject values of 0 or less, so they cannot be set back to -1 that way.
         */
        public int shapeWidth  = INVALIDATE_VALUE;
        public int shapeHeight = INVALIDATE_VALUE;
        public int shapeGradientType = 0;
        public static final float GRADIENT_DEFAULT_VALUE = 0.5f;
        /**
         * A center of 0.5 places the gradient midway on each axis, because setGradientCenter takes
         * fractions of the bounds.
         */
        public float shapeGradientRadius = GRADIENT_DEFAULT_VALUE;
        public float gradientCenterX = GRADIENT_DEFAULT_VALUE;
        public float gradientCenterY = GRADIENT_DEFAULT_VALUE;
        public int startColor = 0;
        public int centerColr = 0;
        public int endColor = 0;
        /**
         * While this keeps the sentinel, build() leaves the three-color gradient in place.
         */
        public int solidColor = INVALIDATE_COLOR;
        /**
         * The stroke is added only once this is set. If strokeColor is never set, the stroke is
         * drawn with the sentinel color.
         */
        public int strokeWidth = INVALIDATE_VALUE;
        public int strokeColor = INVALIDATE_COLOR;
        public int strokeDashGap = 0;
        public int strokeDashWidth = 0;
        public float leftTopRadius = 0;
        public float rightTopRadius = 0;
        public float leftBottomRadius = 0;
        public float rightBottomRadius = 0;
        /**
         * TOP_BOTTOM is the enum's first value, matching the XML default index 0.
         */
        public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

        private Builder(){
        }

        /**
         * Applies the fields in the same order as newShape. Solid color comes after setColors so
         * it replaces the gradient, and it and the stroke are skipped while they hold their
         * sentinels.
         */
        public GradientDrawable build(){
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(shapeType);
            shape.setSize(shapeWidth,shapeHeight);
            shape.setGradientType(shapeGradientType);
            shape.setGradientRadius(shapeGradientRadius);
            shape.setGradientCenter(gradientCenterX,gradientCenterY);
            shape.setColors(new int[]{startColor,centerColr,endColor});
            shape.setOrientation(orientation);
            if(solidColor != INVALIDATE_COLOR){
                shape.setColor(solidColor);
            }
            if(strokeWidth != INVALIDATE_VALUE){
                shape.setStroke(strokeWidth,strokeColor,strokeDashWidth,strokeDashGap);
            }

            // The same eight-value layout as in newShape: x and y for each corner, clockwise from
            // top-left.
            shape.setCornerRadii(new float[]{
                   leftTopRadius,leftTopRadius,
                   rightTopRadius,rightTopRadius,
                   rightBottomRadius,rightBottomRadius,
                   leftBottomRadius,leftBottomRadius
            });
            return shape;
        }

        public Builder shapeType(@ShapeType int shapeType){
            if(shapeType <0 || shapeType > 3){
                throw new IllegalArgumentException("unknown shapeType:"+shapeType);
            }
            this.shapeType = shapeType;
            return this;
        }

        /**
         * Sets both dimensions to one value. Zero or negative sizes throw, so a square of side 0
         * is not possible.
         */
        public Builder shapeSize(int shapeSize){
            if(shapeSize <=0){
                throw new IllegalArgumentException("invalidate shapeSize:"+shapeSize);
            }
            this.shapeWidth = shapeSize;
            this.shapeHeight = shapeSize;
            return this;
        }

        /**
         * Each dimension must be positive; if either check fails, neither field is changed.
         */
        public Builder shapeSize(int width,int height){
            if(width <=0 || height <= 0){
                throw new IllegalArgumentException("invalidate width or height:["+width+","+height+"]");
            }
            this.shapeWidth = width;
            this.shapeHeight = height;
            return this;
        }

        /**
         * Accepts only linear 0, radial 1 and sweep 2.
         */
        public Builder shapeGradientType(@ShapeGradientType int type){
            if(type <0 || type > 2){
                throw new IllegalArgumentException("unknown ShapeGradientType:"+type);
            }
            this.shapeGradientType = type;
            return this;
        }

        /**
         * Zero is allowed, and only negative values throw.
         */
        public Builder shapeGradientRadius(float radius){
            if(radius <0f){
                throw new IllegalArgumentException("invalidate shapeGradientRadius :"+radius);
            }
            this.shapeGradientRadius = radius;
            return this;
        }

        /**
         * No range check is made; one value serves as both x and y, so 0.5 keeps the centered
         * default.
         */
        public Builder gradientCenter(float centerXY){
            this.gradientCenterX = centerXY;
            this.gradientCenterY= centerXY;
            return this;
        }

        public Builder gradientCenter(float centerX, float centerY){
            this.gradientCenterX = centerX;
            this.gradientCenterY = centerY;
            return this;
        }

        public Builder gradientStartColor(@ColorInt int startColor){
            this.startColor = startColor;
            return this;
        }

        /**
         * This fills the middle of the three stops passed to setColors.
         */
        public Builder gradientCenterColor(@ColorInt int centerColr){
            this.centerColr = centerColr;
            return this;
        }

        public Builder gradientEndColor(@ColorInt int endColor){
            this.endColor = endColor;
            return this;
        }

        /**
         * Sets all three stops to one color, giving a flat fill that still goes through the
         * gradient path and is not treated as a solid color.
         */
        public Builder gradientColors(@ColorInt int color){
            this.startColor = color;
            this.centerColr = color;
            this.endColor = color;
            return this;
        }

        /**
         * Any value except the INVALIDATE_COLOR sentinel makes build() call setColor, which
         * overrides the gradient stops.
         */
        public Builder solidColor(@ColorInt int solidColor){
            this.solidColor = solidColor;
            return this;
        }

        /**
         * Zero is accepted and still counts as set, so build() applies a stroke of width 0;
         * negative values throw.
         */
        public Builder strokeWidth(int strokeWidth){
            if(strokeWidth < 0){
                throw new IllegalArgumentException("invalidate stroke width:"+strokeWidth);
            }
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder strokeColor(@ColorInt int strokeColor){
            this.strokeColor = strokeColor;
            return this;
        }

        /**
         * The gap is measured between dashes; it has effect only together with a positive dash
         * width in setStroke.
         */
        public Builder strokeDashGap(int dashGap){
            if(dashGap < 0){
                throw new IllegalArgumentException("invalidate dashGap :"+dashGap);
            }
            this.strokeDashGap = dashGap;
            return this;
        }

        /**
         * Despite its name, this sets strokeDashWidth, the length of each dash, not the gap.
         */
        public Builder strokeDashGapWidth(int dashWidth){
            if(dashWidth < 0){
                throw new IllegalArgumentException("invalidate dashWidth :"+dashWidth);
            }
            this.strokeDashWidth = dashWidth;
            return this;
        }

        /**
         * Sets all four corners to one value; a later per-corner setter overrides just that
         * corner. Negative values throw.
         */
        public Builder radius(float radius){
            if(radius < 0f){
                throw new IllegalArgumentException("invalidate radius :"+radius);
            }
            leftTopRadius = radius;
            rightTopRadius = radius;
            leftBottomRadius = radius;
            rightBottomRadius = radius;
            return this;
        }

        /**
         * The per-corner setters share the same non-negative check and each changes only its own
         * field.
         */
        public Builder leftTopRadius(float  radius){
            if(radius < 0f){
                throw new IllegalArgumentException("invalidate radius :"+radius);
            }
            this.leftTopRadius = radius;
            return this;
        }

        public Builder rightTopRadius(float radius){
            if(radius < 0f){
                throw new IllegalArgumentException("invalidate radius :"+radius);
            }
            this.rightTopRadius = radius;
            return this;
        }

        public Builder rightBottomRadius(float radius){
            if(radius < 0f){
                throw new IllegalArgumentException("invalidate radius :"+radius);
            }
            this.rightBottomRadius = radius;
            return this;
        }

        public Builder leftBottomRadius(float radius){
            if(radius < 0f){
                throw new IllegalArgumentException("invalidate radius :"+radius);
            }
            this.leftBottomRadius = radius;
            return this;
        }

        /**
         * No null check is made here; the value is handed to setOrientation as given during
         * build().
         */
        public Builder orientation(GradientDrawable.Orientation orientation){
            this.orientation = orientation;
            return this;
        }
    }
}
