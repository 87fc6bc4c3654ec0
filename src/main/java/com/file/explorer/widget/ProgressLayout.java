package com.file.explorer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.file.explorer.R;

/**
 * A row that fills its background from the start edge as far as its progress (0 to 100) goes.
 */
public class ProgressLayout extends FrameLayout {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.explorer_transfer_progress));
        setWillNotDraw(false);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() * progress / 100f;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - width, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, width, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
