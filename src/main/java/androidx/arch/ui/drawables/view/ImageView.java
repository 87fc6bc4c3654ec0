/*
 * An image view that, after its base constructor runs, builds any drawable its layout attributes
 * declare and attaches it.
 */
package androidx.arch.ui.drawables.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.arch.ui.drawables.xml.DrawableClient;

public class ImageView extends AppCompatImageView {
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableClient.applyDrawableToView(this, attrs);
    }
}
