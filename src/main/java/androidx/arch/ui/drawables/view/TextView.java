/*
 * A text view that, after its base constructor runs, builds any drawable its layout attributes
 * declare and attaches it to itself.
 */
package androidx.arch.ui.drawables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.arch.ui.drawables.xml.DrawableClient;

public class TextView extends AppCompatTextView {
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableClient.applyDrawableToView(this, attrs);
    }
}
