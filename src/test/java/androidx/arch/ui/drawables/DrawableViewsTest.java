package androidx.arch.ui.drawables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.drawables.view.ImageView;
import androidx.arch.ui.drawables.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawable views build their drawable from the custom attributes of their XML tag
 * (attrs_drawables.xml, read by DrawableClient and the builders).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawableViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Robolectric.AttributeSetBuilder attrs() {
        return Robolectric.buildAttributeSet();
    }

    @Test
    public void shapeAttributesBuildTheBackground() {
        AttributeSet set = attrs()
                .addAttribute(R.attr.drawableType, "shape")
                .addAttribute(R.attr.shapeType, "oval")
                .addAttribute(R.attr.shapeSolidColor, "#ff0000")
                .addAttribute(R.attr.shapeGradientAngle, "LEFT_RIGHT")
                .build();
        View view = new View(activity, set);

        GradientDrawable background = (GradientDrawable) view.getBackground();
        assertEquals(GradientDrawable.OVAL, background.getShape());
        assertEquals(0xFFFF0000, background.getColor().getDefaultColor());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, background.getOrientation());
    }

    @Test
    public void selectorTakesShapesColorsAndDrawableReferences() {
        AttributeSet set = attrs()
                .addAttribute(R.attr.drawableType, "selector")
                .addAttribute(R.attr.selectorStatePressed, "shape1")
                .addAttribute(R.attr.shape1SolidColor, "#0000ff")
                .addAttribute(R.attr.selectorStateChecked, "@android:drawable/btn_star")
                .addAttribute(R.attr.selectorStateNormal, "#00ff00")
                .build();
        View view = new View(activity, set);

        StateListDrawable selector = (StateListDrawable) view.getBackground();
        // added in the builder's priority order: checked, pressed, normal
        assertEquals(3, selector.getStateCount());
        assertTrue(selector.getStateDrawable(0) instanceof StateListDrawable);
        assertEquals(0xFF0000FF, ((GradientDrawable) selector.getStateDrawable(1)).getColor().getDefaultColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) selector.getStateDrawable(2)).getColor());
    }

    @Test
    public void aPressedEnabledViewShowsThePressedDrawable() {
        View view = new View(activity, attrs()
                .addAttribute(R.attr.drawableType, "selector")
                .addAttribute(R.attr.selectorStateEnabled, "#00ff00")
                .addAttribute(R.attr.selectorStatePressed, "#0000ff")
                .build());
        view.setPressed(true);
        assertEquals(0xFF0000FF, ((ColorDrawable) view.getBackground().getCurrent()).getColor());
    }

    @Test
    public void setAsSrcPutsTheLayerIntoTheImage() {
        AttributeSet set = attrs()
                .addAttribute(R.attr.drawableType, "layer")
                .addAttribute(R.attr.setAs, "src")
                .addAttribute(R.attr.layerItem0Drawable, "#123456")
                .addAttribute(R.attr.layerItem1Drawable, "shape")
                .addAttribute(R.attr.layerItem1Insets, "4px")
                .build();
        ImageView image = new ImageView(activity, set);

        Drawable drawable = image.getDrawable();
        assertTrue(drawable instanceof LayerDrawable);
        LayerDrawable layer = (LayerDrawable) drawable;
        assertEquals(2, layer.getNumberOfLayers());
        assertEquals(4, layer.getLayerInsetLeft(1));
        assertEquals(null, image.getBackground());
    }

    @Test
    public void gradientTypeIsCheckedNotTheShapeType() {
        ShapeDrawableBuilder.Builder builder = ShapeDrawableBuilder.newBuilder()
                .shapeType(ShapeDrawableBuilder.SHAPE_RING)
                .shapeGradientType(ShapeDrawableBuilder.SHAPE_GRADIENT_SWEEP);
        assertEquals(GradientDrawable.SWEEP_GRADIENT, builder.build().getGradientType());
        try {
            ShapeDrawableBuilder.newBuilder().shapeGradientType(5);
            fail("gradient type 5 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
