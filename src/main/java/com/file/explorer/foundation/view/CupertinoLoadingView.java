/*
 * An iOS-style spinner of 12 spokes around the center, each more opaque than the one before,
 * rotated in 30-degree steps by a looping animator. The animator produces frame indexes 0 to 11
 * every 600 ms, and each update stores the frame and redraws. Attaching to a window or becoming
 * visible starts the animation. Detaching or becoming hidden stops it and discards the animator,
 * so the next start builds a fresh one. The view is a fixed square of size pixels.
 */
package com.file.explorer.foundation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.foundation.R;

/**
 * IOS系统样式加载View
 */
public class CupertinoLoadingView extends android.view.View {

    public static final int SPOKE_COUNT = 12;

    public static final int ANGLE_STEP = 30;

    public ValueAnimator animator;

    public Paint paint;

    public int size;

    public int color;

    /**
     * Current animation step, 0 to 11; onDraw rotates the whole spinner by 30 degrees per step.
     */
    public int frameIndex = 0;

    public final ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
        frameIndex = (int) animation.getAnimatedValue();
        invalidate();
    };

    public CupertinoLoadingView(Context context) {
        this(context, null);
    }

    public CupertinoLoadingView(Context context, int size, int color) {
        super(context);
        this.size = size;
        this.color = color;
        initPaint();
    }

    public CupertinoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CupertinoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CupertinoLoadingView, defStyleAttr, 0);
        size = attributes.getDimensionPixelSize(R.styleable.CupertinoLoadingView_cupertino_loading_view_size, UnitUtils.dp2px(32));
        color = attributes.getInt(R.styleable.CupertinoLoadingView_android_color, Color.WHITE);
        attributes.recycle();
        initPaint();
    }

    /**
     * 绘制动画帧数据
     *
     * @param canvas Canvas
     * @param degrees int
     */
    private void drawSpokes(Canvas canvas, int degrees) {
        // Spokes are size/12 thick and size/6 long. For example, size 96 gives 8-pixel-wide spokes
        // 16 pixels long.
        int width = size / 12;
        int hw = size / 6;
        paint.setStrokeWidth(width);
        canvas.rotate(degrees, size / 2f, size / 2f);
        canvas.translate(size / 2f, size / 2f);
        for (int i = 0; i < SPOKE_COUNT; i++) {
            canvas.rotate(ANGLE_STEP);
            // Opacity rises with the spoke index, from 255 * 1/12 (about 21) for the first spoke
            // to 255 for the twelfth.
            paint.setAlpha((int) (255 * ((i + 1) / (float) SPOKE_COUNT)));
            // Moves from the center out to the rim, less half the stroke so the round cap stays
            // inside, draws the spoke toward the center, then moves back to the center for the
            // next rotation.
            canvas.translate(0f, -size / 2f + width / 2f);
            canvas.drawLine(0f, 0f, 0f, hw, paint);
            canvas.translate(0f, size / 2f - width / 2f);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // The animator is built lazily. If one exists but is not running, it is restarted rather
        // than rebuilt.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 11);
            animator.addUpdateListener(updateListener);
            animator.setDuration(600L);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * 结束动画
     */
    public void stopAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel so no further frame updates arrive. The animator
            // is then dropped, so startAnimation creates a new one.
            animator.removeUpdateListener(updateListener);
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws into an offscreen layer the size of the view and restores it, so the rotations and
        // translations done in drawSpokes do not leak into later drawing.
        int saved = canvas.saveLayer(0.0F, 0.0F, (float) getWidth(), (float) getHeight(), null, 31);
        drawSpokes(canvas, 30 * frameIndex);
        canvas.restoreToCount(saved);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always reports a size x size square.
        setMeasuredDimension(size, size);
    }

    @Override
    public void onVisibilityChanged(@NonNull android.view.View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * 设置加载框的颜色
     *
     * @param color Int
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置加载框的大小
     *
     * @param size Int
     */
    public void setSize(int size) {
        this.size = size;
        // Layout is requested because onMeasure reports size directly.
        requestLayout();
    }

}
