/*
 * A plain view that, after construction, hands its layout attributes on so a declared drawable is
 * built and applied.
 */
package androidx.arch.ui.drawables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.arch.ui.drawables.xml.DrawableClient;

public class View extends android.view.View {
    public View(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableClient.applyDrawableToView(this, attrs);
    }
}
