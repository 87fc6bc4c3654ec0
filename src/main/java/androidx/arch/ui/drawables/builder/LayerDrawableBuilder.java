/*
 * Assembles LayerDrawables by pairing each child drawable with a Rect of insets, either through a
 * Builder or from up to five optional layer slots in XML via newLayer. Both paths keep two
 * parallel lists that grow together, so index i of the inset list belongs to layer i, then create
 * the LayerDrawable from the drawable list and apply each Rect with setLayerInset at the same
 * index. Layers are stacked in the order they were added, and the first one is drawn first.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

import java.util.ArrayList;
import java.util.List;

/**
 * layer-list
 * <pre>
 * // R.styleable.Layer
 * layer-list
 *      layerItem[0-4]Drawable="@drawable/bg_gradient"
 *      layerItem[0-4]Insets="@dimen/dp1"
 *      layerItem[0-4]Left="@dimen/dp1"
 *      layerItem[0-4]Top="@dimen/dp1"
 *      layerItem[0-4]Right="@dimen/dp1"
 *      layerItem[0-4]Bottom="@dimen/dp1"
 * </pre>
 */
@SuppressWarnings({"unused"})
public final class LayerDrawableBuilder {
    public static class Builder {
        /**
         * Both lists are public; every addLayerDrawable overload appends to each, which keeps them
         * the same length.
         */
        public final List<Drawable> drawables = new ArrayList<>();
        public final List<Rect> childInsets = new ArrayList<>();

        private Builder() {
        }

        public Builder addLayerDrawable(Drawable drawable) {
            return addLayerDrawable(drawable, 0, 0, 0, 0);
        }

        public Builder addLayerDrawable(Drawable drawable, int left, int top, int right, int bottom) {
            drawables.add(drawable);
            // These values are passed to setLayerInset in build(), which treats them as pixels
            // from the matching edge.
            childInsets.add(new Rect(left, top, right, bottom));
            return this;
        }

        /**
         * Stores the caller's Rect object itself, so changing it before build() changes that
         * layer's insets, and a null Rect makes build() throw NullPointerException.
         */
        public Builder addLayerDrawable(Drawable drawable, Rect rect) {
            drawables.add(drawable);
            childInsets.add(rect);
            return this;
        }

        /**
         * Creates a new LayerDrawable on each call, sharing the same child drawables; with no
         * layers added the loop does nothing and the result has zero layers.
         */
        public LayerDrawable build() {
            int length = drawables.size();
            LayerDrawable layer = new LayerDrawable(drawables.toArray(new Drawable[length]));

            Rect rect;
            for (int i = 0; i < childInsets.size(); i++) {
                rect = childInsets.get(i);
                layer.setLayerInset(i, rect.left, rect.top, rect.right, rect.bottom);
            }
            return layer;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    // Reads slots 0 to 4 in order. A slot joins only when its drawable resolves to non-null, and
    // absent slots are skipped rather than left empty, so with only slots 1 and 3 set the result
    // has two layers at indices 0 and 1.
    public static LayerDrawable newLayer(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Layer);
        // A capacity of 5 matches the number of slots read below.
        final List<Drawable> drawables = new ArrayList<>(5);
        final List<Rect> insets = new ArrayList<>(5);

        Drawable drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Layer_layerItem0Drawable
        );
        if (drawable != null) {
            drawables.add(drawable);
            // Each slot's insets default to 0, and each side falls back to that value:
            // layerItem0Insets 4px with layerItem0Top 10px gives Rect(4, 10, 4, 4).
            final int all = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem0Insets, 0);
            int left = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem0Left, all);
            int top = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem0Top, all);
            int right = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem0Right, all);
            int bottom = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem0Bottom, all);
            insets.add(new Rect(left, top, right, bottom));
        }

        drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Layer_layerItem1Drawable
        );
        // Same pattern as slot 0; the drawable and its Rect are added in the same branch so the
        // two lists stay aligned.
        if (drawable != null) {
            drawables.add(drawable);
            final int all = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem1Insets, 0);
            int left = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem1Left, all);
            int top = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem1Top, all);
            int right = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem1Right, all);
            int bottom = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem1Bottom, all);
            insets.add(new Rect(left, top, right, bottom));
        }

        drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Layer_layerItem2Drawable
        );
        if (drawable != null) {
            drawables.add(drawable);
            final int all = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem2Insets, 0);
            int left = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem2Left, all);
            int top = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem2Top, all);
            int right = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem2Right, all);
            int bottom = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem2Bottom, all);
            insets.add(new Rect(left, top, right, bottom));
        }

        drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Layer_layerItem3Drawable
        );
        if (drawable != null) {
            drawables.add(drawable);
            final int all = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem3Insets, 0);
            int left = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem3Left, all);
            int top = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem3Top, all);
            int right = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem3Right, all);
            int bottom = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem3Bottom, all);
            insets.add(new Rect(left, top, right, bottom));
        }

        drawable = DrawableClient.getDrawable(
                context,
                typedArray,
                attrs,
                R.styleable.Layer_layerItem4Drawable
        );
        if (drawable != null) {
            drawables.add(drawable);
            final int all = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem4Insets, 0);
            int left = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem4Left, all);
            int top = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem4Top, all);
            int right = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem4Right, all);
            int bottom = typedArray.getDimensionPixelSize(R.styleable.Layer_layerItem4Bottom, all);
            insets.add(new Rect(left, top, right, bottom));
        }

        // Recycled after the last slot, since each DrawableClient lookup reads from this
        // TypedArray.
        typedArray.recycle();

        // An empty array lets toArray size the result itself; if no slot resolved, the
        // LayerDrawable has no layers and the loop is skipped.
        final LayerDrawable layer = new LayerDrawable(drawables.toArray(new Drawable[0]));
        Rect rect;
        for (int i = 0; i < insets.size(); i++) {
            rect = insets.get(i);
            layer.setLayerInset(i, rect.left, rect.top, rect.right, rect.bottom);
        }
        return layer;
    }
}
