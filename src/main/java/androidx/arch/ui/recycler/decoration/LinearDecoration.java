package androidx.arch.ui.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration for a linear list: a gap of {@code size} after every item but the last, a
 * header gap before the first item and a footer gap after the last. The gaps between items are
 * filled by the painter, else by the drawable provider, else with the color; the header and
 * footer with their own colors.
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {

    public final int orientation;
    public final int size;
    public final int color;
    public final int headerColor;
    public final int headerSize;
    public final int footerColor;
    public final int footerSize;
    public final int margin;
    public final DecorationFactory.DecorationPainter painter;
    public final DecorationFactory.DrawableProvider drawableProvider;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    LinearDecoration(Builder builder) {
        this.orientation = builder.orientation;
        this.size = builder.size;
        this.color = builder.color;
        this.headerColor = builder.headerColor;
        this.headerSize = builder.headerSize;
        this.footerColor = builder.footerColor;
        this.footerSize = builder.footerSize;
        this.margin = builder.margin;
        this.painter = builder.painter;
        this.drawableProvider = builder.drawableProvider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        final int count = state.getItemCount();
        final int before = position == 0 ? headerSize : 0;
        final int after = position == count - 1 ? footerSize : size;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position == 0 && headerSize > 0) {
                gapBounds(child, true, headerSize);
                fill(c, headerColor);
            }
            if (position == count - 1) {
                if (footerSize > 0) {
                    gapBounds(child, false, footerSize);
                    fill(c, footerColor);
                }
            } else if (size > 0) {
                gapBounds(child, false, size);
                if (painter != null) {
                    painter.painting(parent, c, bounds, position);
                } else if (drawableProvider != null) {
                    final Drawable drawable = drawableProvider.drawableProvider(position, parent);
                    Builder.checkDrawable(drawable, position, parent);
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                } else {
                    fill(c, color);
                }
            }
        }
    }

    /**
     * The gap before (header) or after the child, inset by the margin on the cross axis.
     */
    private void gapBounds(View child, boolean before, int gap) {
        if (orientation == RecyclerView.HORIZONTAL) {
            final int left = before ? child.getLeft() - gap : child.getRight();
            bounds.set(left, child.getTop() + margin, left + gap, child.getBottom() - margin);
        } else {
            final int top = before ? child.getTop() - gap : child.getBottom();
            bounds.set(child.getLeft() + margin, top, child.getRight() - margin, top + gap);
        }
    }

    private void fill(Canvas c, @ColorInt int fillColor) {
        if (fillColor == 0) {
            return;
        }
        paint.setColor(fillColor);
        c.drawRect(bounds, paint);
    }

    public static class Builder {
        int orientation;
        int size;
        int color;
        int headerColor;
        int headerSize;
        int footerColor;
        int footerSize;
        int margin;
        DecorationFactory.DecorationPainter painter;
        DecorationFactory.DrawableProvider drawableProvider;

        /**
         * A vertical list.
         */
        public Builder() {
            this(RecyclerView.VERTICAL);
        }

        /**
         * @param orientation RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1)
         */
        public Builder(int orientation) {
            this.orientation = orientation;
        }

        /**
         * Fails when a drawable provider gave no drawable for the gap after position.
         */
        public static void checkDrawable(Drawable drawable, int position, RecyclerView recyclerView) {
            if (drawable == null) {
                throw new IllegalStateException("no decoration drawable for position " + position
                        + " of " + recyclerView);
            }
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder header(@ColorInt int color, int size) {
            this.headerColor = color;
            this.headerSize = size;
            return this;
        }

        public Builder footer(@ColorInt int color, int size) {
            this.footerColor = color;
            this.footerSize = size;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder decorationPainter(DecorationFactory.DecorationPainter painter) {
            this.painter = painter;
            return this;
        }

        public Builder drawableProvider(DecorationFactory.DrawableProvider provider) {
            this.drawableProvider = provider;
            return this;
        }

        public LinearDecoration build() {
            return new LinearDecoration(this);
        }
    }
}
