/*
 * Draws a circular progress indicator: a full background ring, a progress arc sweeping
 * progress/max of the circle, and the whole-number percentage centered inside. The arc color is
 * picked from indicatorColors by the current progress. When progress is strictly between 0 and
 * max, two short lines in the fill color mark the arc's start and end. Size comes from radius plus
 * the thicker stroke, not from the parent's measure specs. Colors, text, width, max and progress
 * are saved to and restored from a Bundle that wraps the superclass state.
 */
package com.file.explorer.foundation.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.arch.utils.UnitUtils;

import com.file.explorer.foundation.R;

/**
 * @description 环形进度条
 */
public class ArchIndicator extends android.view.View {

    public static final int defaultValue = 0;
    public static final int defaultMax = 5;
    public static final int defaultIndicatorColor = Color.parseColor("#999999");
    public static final int defaultRingColor = Color.parseColor("#647d7d7d");
    public static final int defaultGrayColor = Color.parseColor("#656565");
    public static final int defaultTextColor = Color.parseColor("#000000");
    public static final float defaultIndicatorWidth = UnitUtils.dp2px(2);
    public static final float defaultRingWidth = UnitUtils.dp2px(2);
    public static final float defaultTextSize = UnitUtils.sp2px(16);

    public static final String savedInstanceKey = "saved_instance";
    public static final String progressColorsKey = "progress_colors";
    public static final String progressWidthKey = "progress_width";
    public static final String progressKey = "progress";
    public static final String textColorKey = "text_color";
    public static final String textSizeKey = "text_size";
    public static final String maxKey = "max";

    /**
     * Radius from which onMeasure derives the square size when the android:radius attribute is not
     * set.
     */
    public static final int defaultRadius = UnitUtils.dp2px(16);

    public final RectF arcBounds = new RectF();

    public final Paint textPaint;
    public final Paint arcPaint;
    public final Paint fillPaint;
    public final int radius;
    /**
     * Starts out of range (-1), but the constructor always replaces it through setProgress.
     */
    public int progress = -1;
    public int max = defaultMax;
    public float indicatorWidth;
    public float textSize;
    public int textColor;
    public int ringColor;
    public float ringWidth;
    public int[] indicatorColors;
    /**
     * Start angle of the progress arc in drawArc's convention (degrees clockwise from 3 o'clock);
     * defaults to 0.
     */
    public final int arcPointer;

    public ArchIndicator(Context context) {
        this(context, null);
    }

    public ArchIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArchIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();

        TypedArray a = theme.obtainStyledAttributes(attrs,
                R.styleable.ArcIndicator, defStyleAttr, defaultValue);

        indicatorWidth = a.getDimension(R.styleable.ArcIndicator_indicatorWidth, defaultIndicatorWidth);

        // If the attribute cannot be read as a single color, the catch treats it as a reference to
        // an integer array of per-step colors, falling back to R.array.indicator_colors.
        try {
            indicatorColors = new int[]{a.getColor(R.styleable.ArcIndicator_indicatorColors,
                    defaultIndicatorColor)};
        } catch (Throwable e) {
            int arr = a.getResourceId(R.styleable.ArcIndicator_indicatorColors,
                    R.array.indicator_colors);
            indicatorColors = getResources().getIntArray(arr);
        }

        radius = a.getDimensionPixelSize(R.styleable.ArcIndicator_android_radius, defaultRadius);

        // Read as a pixel dimension, default 2, and used as the stroke width of the separator
        // lines drawn with fillPaint.
        float dp = a.getDimension(R.styleable.ArcIndicator_dashGapWidth, 2);

        ringWidth = a.getDimension(R.styleable.ArcIndicator_ringWidth, defaultRingWidth);

        ringColor = a.getColor(R.styleable.ArcIndicator_ringColor, defaultRingColor);

        textColor = a.getColor(R.styleable.ArcIndicator_android_textColor, defaultTextColor);

        textSize = a.getDimension(R.styleable.ArcIndicator_android_textSize, defaultTextSize);

        arcPointer = a.getInt(R.styleable.ArcIndicator_arcPointer, 0);

        int bgColor = a.getColor(R.styleable.ArcIndicator_backgroundColor, Color.WHITE);

        // max is set before progress so that validity checks against the new max; a non-positive
        // max is ignored and 5 is kept.
        setMax(a.getInt(R.styleable.ArcIndicator_android_max, defaultMax));

        setProgress(a.getInt(R.styleable.ArcIndicator_android_progress, defaultValue));

        a.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(getIndicatorColor());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(bgColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(dp);
    }

    private float getProgressAngle() {
        // An out-of-range progress draws a full circle. Otherwise, for example, progress 2 of max
        // 5 gives 2/5 * 360 = 144 degrees.
        if (!isProgressValid(progress)) return 360f;
        return (getProgress() / (float) max) * 360f;
    }

    private float getRotationStartDegree() {
        // Separator lines are drawn at 12 o'clock, which drawArc calls -90 degrees, so adding 90
        // lines them up with the arc start: -90 + arcPointer + 90 = arcPointer.
        return arcPointer + 90;
    }

    public boolean isProgressValid(int progress) {
        return progress >= 0 && progress <= max;
    }

    public int getIndicatorColor() {
        // Invalid progress or no colors gives the default gray.
        if (indicatorColors == null || !isProgressValid(progress)) {
            return defaultIndicatorColor;
        }
        // Progress n uses entry n-1, and 0 uses entry 0. With three colors, progress 2 gives entry
        // 1, and progress 5 runs past the end and clamps to the last entry.
        if (indicatorColors.length < progress) {
            return indicatorColors[indicatorColors.length - 1];
        }
        return progress <= 0 ? indicatorColors[0] : indicatorColors[progress - 1];
    }

    public int[] getIndicatorColors() {
        return indicatorColors;
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getRingColor() {
        return ringColor;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float spacing = indicatorWidth / 2;
        // Insets the bounds by half the indicator stroke so the stroke, which is centered on the
        // bounds, stays inside the view.
        arcBounds.set(spacing, spacing, getWidth() - spacing, getHeight() - spacing);

        arcPaint.setColor(ringColor);
        // 背景圆
        arcPaint.setStrokeWidth(ringWidth);
        // The background ring is drawn as a full 360-degree arc before the progress arc, so the
        // progress arc paints over it.
        canvas.drawArc(arcBounds, 0, 360, false, arcPaint);

        float sweepAngle = getProgressAngle();
        arcPaint.setColor(getIndicatorColor());
        arcPaint.setStrokeWidth(indicatorWidth);

        canvas.drawArc(arcBounds, arcPointer, sweepAngle, false, arcPaint);

        // Gap lines are skipped at 0 and at max, where the arc is empty or a full circle and has
        // no visible ends. Each line runs from the outer edge inward by ringWidth; the second
        // rotation moves it to the arc's end.
        if (progress > 0 && progress < max) {
            float halfWidth = getWidth() / 2f;
            canvas.save();
            canvas.rotate(getRotationStartDegree(), halfWidth, halfWidth);
            canvas.drawLine(halfWidth, ringWidth, halfWidth, 0, fillPaint);
            canvas.rotate(sweepAngle, halfWidth, halfWidth);
            canvas.drawLine(halfWidth, ringWidth, halfWidth, 0, fillPaint);
            canvas.restore();
        }

        String content;

        if (isProgressValid(progress)) {
            // Truncates to a whole percent. For example, 1 of max 3 gives 33.33, shown as "33%".
            content = (int) ((progress / (float) max) * 100) + "%";
        } else {
            content = "-/-";
        }

        if (!TextUtils.isEmpty(content)) {
            // ascent is negative, so (width - (descent + ascent)) / 2 places the baseline so the
            // glyphs are vertically centered. For example, ascent -12 and descent 4 give y =
            // (width + 8) / 2.
            float fontHeight = textPaint.descent() + textPaint.ascent();
            float x = (getWidth() - textPaint.measureText(content)) / 2;
            float y = (getWidth() - fontHeight) / 2;
            canvas.drawText(content, x, y, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Radius 16dp with both strokes at 2dp gives a 36dp square.
        int width = (int) (2 * (radius + Math.max(ringWidth, indicatorWidth)));
        setMeasuredDimension(width, width);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Reads the Bundle written by onSaveInstanceState and rebuilds the paints from it
            // before applying max and progress.
            textColor = bundle.getInt(textColorKey);
            textSize = bundle.getFloat(textSizeKey);
            indicatorColors = bundle.getIntArray(progressColorsKey);
            indicatorWidth = bundle.getFloat(progressWidthKey);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            arcPaint.setStrokeWidth(indicatorWidth);
            arcPaint.setColor(getIndicatorColor());
            setMax(bundle.getInt(maxKey));
            setProgress(bundle.getInt(progressKey));
            // The superclass state was nested under savedInstanceKey and must be unwrapped before
            // being passed up.
            super.onRestoreInstanceState(bundle.getParcelable(savedInstanceKey));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is wrapped inside this Bundle so it can be handed back to super on
        // restore.
        bundle.putParcelable(savedInstanceKey, super.onSaveInstanceState());
        bundle.putInt(textColorKey, getTextColor());
        bundle.putFloat(textSizeKey, getTextSize());
        bundle.putIntArray(progressColorsKey, getIndicatorColors());
        bundle.putFloat(progressWidthKey, getIndicatorWidth());
        bundle.putInt(maxKey, getMax());
        bundle.putInt(progressKey, getProgress());
        return bundle;
    }


    public void setIndicatorColors(int... indicatorColors) {
        this.indicatorColors = indicatorColors;
        arcPaint.setColor(getIndicatorColor());
        invalidate();
    }

    public void setIndicatorWidth(float progressWidth) {
        this.indicatorWidth = progressWidth;
        arcPaint.setStrokeWidth(progressWidth);
        invalidate();
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps the divisions by max in the angle and
        // percentage away from zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidate();
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        // Layout is requested rather than a redraw alone, because onMeasure sizes the view from
        // ringWidth.
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }
}
