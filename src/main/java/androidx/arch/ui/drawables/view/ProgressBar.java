/*
 * A progress bar that, after construction, passes its layout attributes on so any declared
 * drawable is built and applied.
 */
package androidx.arch.ui.drawables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.arch.ui.drawables.xml.DrawableClient;

public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableClient.applyDrawableToView(this, attrs);
    }
}
