package androidx.arch.ui.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The ways a decoration fills the gap after an item: a drawable given per position, or a painter
 * that draws into the gap's bounds itself.
 */
public final class DecorationFactory {

    private DecorationFactory() {
    }

    public interface DrawableProvider {
        /**
         * The drawable for the gap after the item at position; it is drawn with the gap's bounds.
         */
        Drawable drawableProvider(int position, RecyclerView recyclerView);
    }

    public interface DecorationPainter {
        /**
         * Paints the gap after the item at position; bounds is the gap, already inset by the
         * decoration's margin.
         */
        void painting(RecyclerView parent, Canvas c, Rect bounds, int position);
    }
}
