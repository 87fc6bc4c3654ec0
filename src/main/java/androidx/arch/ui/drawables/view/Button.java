/*
 * A button that, after its base constructor runs, builds any drawable declared in its layout
 * attributes and attaches it.
 */
package androidx.arch.ui.drawables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.arch.ui.drawables.xml.DrawableClient;

public class Button extends AppCompatButton {
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableClient.applyDrawableToView(this, attrs);
    }
}
