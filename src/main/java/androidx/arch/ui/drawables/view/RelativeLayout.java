/*
 * A relative layout that, after construction, passes its layout attributes on so any drawable they
 * declare is built and applied.
 */
package androidx.arch.ui.drawables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.arch.ui.drawables.xml.DrawableClient;

public class RelativeLayout extends android.widget.RelativeLayout {
    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableClient.applyDrawableToView(this, attrs);
    }
}
