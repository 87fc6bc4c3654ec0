/*
 * A clickable text span that forwards clicks to an optional View.OnClickListener, ignoring them
 * when none is set. Its text is drawn in the blue_500 color with no underline.
 */
package com.file.explorer.foundation.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;

import com.file.explorer.foundation.R;

/**
 * @desc 可点击Span
 */
public class ClickSpanView extends ClickableSpan {
    public android.view.View.OnClickListener listener;

    public void setListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull android.view.View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after the superclass styling, so it overrides the default link color and
        // underline.
        ds.setColor(Resource.getColor(R.color.blue_500));
        ds.setUnderlineText(false);
    }
}
