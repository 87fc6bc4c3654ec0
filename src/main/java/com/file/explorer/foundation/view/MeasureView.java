/*
 * A plain view that can keep a fixed height/width ratio, read from the viewAspectRatio attribute.
 * When one dimension is given exactly, onMeasure rewrites the other as an exact value derived from
 * the ratio before deferring to the standard measuring.
 */
package com.file.explorer.foundation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.file.explorer.foundation.R;

public class MeasureView extends android.view.View {

    public float aspectRatio;

    public MeasureView(Context context) {
        this(context, null);
    }

    public MeasureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray a =  context.obtainStyledAttributes(attrs, new int[]{ R.attr.viewAspectRatio });
        // Defaults to -1 when the attribute is absent, which turns the ratio logic off.
        aspectRatio = a.getFloat(0, -1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthTarget = MeasureSpec.getSize(widthMeasureSpec);
        int heightTarget = MeasureSpec.getSize(heightMeasureSpec);

        // Only a positive ratio applies. An exact width takes priority over an exact height, and
        // the int casts truncate.
        if (aspectRatio > 0) {
            if (widthMode == MeasureSpec.EXACTLY) {
                // Height = width x ratio. For example, width 200 with ratio 0.5 gives height 100.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthTarget * aspectRatio), MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // Width = height ÷ ratio; e.g. height 100 with ratio 0.5 gives width 200.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightTarget / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Layout is requested because the ratio changes the measured size.
        requestLayout();
    }

}
