/*
 * Supplies one fixed Drawable to a DecorationFactory for every RecyclerView position, and passes
 * it through LinearDecoration.Builder.checkDrawable with that position and list before returning
 * it.
 */
package app.recycler.decoration;

import android.graphics.drawable.Drawable;

import androidx.arch.ui.recycler.decoration.DecorationFactory;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class DecorationDrawableProvider implements DecorationFactory.DrawableProvider {

    /**
     * Set once in the constructor; being public and final, callers can read it but never replace
     * it.
     */
    public final Drawable drawable;

    public DecorationDrawableProvider(Drawable drawable) {
        this.drawable = drawable;
    }


    @Override
    public final Drawable drawableProvider(int position, RecyclerView recyclerView) {
        // Returns the same drawable instance for every position after
        // LinearDecoration.Builder.checkDrawable is applied.
        Drawable drawable = this.drawable;
        LinearDecoration.Builder.checkDrawable(drawable, position, recyclerView);
        return drawable;
    }

}
