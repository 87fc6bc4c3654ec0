/*
 * Builds drawables from custom layout attributes and attaches them to views, and installs a
 * LayoutInflater factory so inflated views pass through ThemeViewFactory. A view's attributes give
 * either a built-in drawable type, handled by the builder classes, or a class name, which is
 * matched against factories registered through addDrawableFactory and then loaded reflectively
 * with a cached constructor. The setAs attribute decides whether the drawable becomes the image
 * source, the foreground or the background. All state lives in static fields shared across calls,
 * including the constructor signature and argument array that ThemeViewFactory also uses.
 */
package androidx.arch.ui.drawables.xml;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.builder.AnimationDrawableBuilder;
import androidx.arch.ui.drawables.builder.ClipDrawableBuilder;
import androidx.arch.ui.drawables.builder.InsetDrawableBuilder;
import androidx.arch.ui.drawables.builder.LayerDrawableBuilder;
import androidx.arch.ui.drawables.builder.LevelDrawableBuilder;
import androidx.arch.ui.drawables.builder.RippleDrawableBuilder;
import androidx.arch.ui.drawables.builder.ScaleDrawableBuilder;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DrawableClient {
    public static final String TAG = "DrawableContext";

    /**
     * Values of the setAs attribute; 0 is also the default read in applyDrawableToView, so an
     * unset attribute means background.
     */
    public static final int SET_AS_BACKGROUND = 0;
    public static final int SET_AS_SRC = 1;
    public static final int SET_AS_FOREGROUND = 2;

    // never try to create these drawables again if the class or its constructor could not be found
    public static final Set<String> sFailedNames = new HashSet<>();

    /**
     * Keyed by the fully qualified class name; newCustomDrawable adds an entry only after a
     * successful lookup, and nothing removes entries.
     */
    public static Map<String, Constructor<? extends Drawable>> sConstructorCache = new HashMap<>();
    /**
     * Every reflectively created drawable or view must have a public constructor taking exactly
     * (Context, AttributeSet).
     */
    public static final Class<?>[] sConstructorSignature = new Class[]{Context.class, AttributeSet.class};
    /**
     * Filled just before each reflective newInstance call and emptied in a finally block, so it
     * keeps no Context or AttributeSet between calls.
     */
    public static final Object[] sConstructorArgs = new Object[2];


    /**
     * Stays null until the first addDrawableFactory call; newDrawableFromFactory scans it in
     * insertion order.
     */
    public static List<DrawableFactory> sDrawableFactories;

    /**
     * Appends a factory to the shared list, which is created on first use, and throws
     * IllegalArgumentException when not called on the main looper. Duplicates are not checked: if
     * two factories report the same class, the one registered first is always used.
     */
    @UiThread
    public static void addDrawableFactory(@NonNull DrawableFactory factory) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("must call on UI thread");
        }

        if (sDrawableFactories == null) {
            sDrawableFactories = new ArrayList<>();
        }
        sDrawableFactories.add(factory);
    }

    /**
     * Reads drawableType (default -1), drawableName and setAs (default 0), builds a drawable and
     * attaches it. A type is tried first; if that gives null and a name is set, a registered
     * factory is tried, then reflective loading. Example: drawableType 1 with setAs 1 on an
     * ImageView sets a selector as the image, while the same attributes on a LinearLayout take the
     * background branch.
     */
    public static void applyDrawableToView(View view, AttributeSet attrs) {
        Context context = view.getContext();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITheme);
        int drawableType = a.getInt(R.styleable.UITheme_drawableType, -1);
        String drawableName = a.getString(R.styleable.UITheme_drawableName);
        int setAs = a.getInt(R.styleable.UITheme_setAs, 0);
        a.recycle();

        // skip calling background drawable initialization
        if ((drawableType < 0 && drawableName == null) || setAs < 0) {
            // Nothing was declared, or setAs is negative, so whatever the base constructor set on
            // the view is left as it is.
            return;
        }

        Drawable drawable = null;
        if (drawableType >= 0) {
            drawable = newDrawable(drawableType, context, attrs);
        }

        // Even when a type was given, an unknown value such as 9 produces null here, so a declared
        // name still gets its turn.
        if (drawable == null && drawableName != null) {
            drawable = newDrawableFromFactory(drawableName, context, attrs);

            if (drawable == null) {
                drawable = newCustomDrawable(drawableName, context, attrs);
            }
        }

        // None of the three sources produced a drawable, so the view keeps whatever it already
        // had.
        if (drawable == null) {
            return;
        }

        // SET_AS_SRC is honored only on ImageView subclasses; on any other view it falls through
        // to the background branch.
        if (setAs == SET_AS_SRC && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (setAs == SET_AS_FOREGROUND) {
            // View.setForeground exists from API 23; below that only FrameLayout offers it, and
            // other views just get a warning.
            if (Build.VERSION.SDK_INT >= 23) {
                view.setForeground(drawable);
            } else if (view instanceof FrameLayout) {
                ((FrameLayout) view).setForeground(drawable);
            } else {
                Log.w(TAG, "can not set foreground to [" + view.getClass() +
                        "], Current device platform is lower than MarshMallow");
            }
        } else {
            // Reached for SET_AS_BACKGROUND, for any unrecognized setAs value, and for SET_AS_SRC
            // on a view that is not an ImageView.
            view.setBackground(drawable);
        }
    }

    /**
     * Set after the first lookup attempt whether or not it succeeded, so the reflective field
     * lookup runs at most once per process.
     */
    public static boolean sCheckedField;
    public static Field sLayoutInflaterFactory2Field;

    /**
     * Writes factory2 directly into LayoutInflater's private mFactory2 field, bypassing the public
     * setter, which throws once a factory is set. Any lookup or write failure is only logged, and
     * the inflater is left as it was.
     */
    public static void forceSetFactory2(LayoutInflater inflater, LayoutInflater.Factory2 factory2) {
        if (!sCheckedField) {
            try {
                sLayoutInflaterFactory2Field = LayoutInflater.class.getDeclaredField("mFactory2");
                sLayoutInflaterFactory2Field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "forceSetFactory2 Could not find field 'mFactory2' on class " +
                        inflater.getClass().getName()
                        + "; ThemeViewFactory will not available.", e);
            }

            sCheckedField = true;
        }
        // Null when the field could not be found; every later call then does nothing.
        if (sLayoutInflaterFactory2Field != null) {
            try {
                sLayoutInflaterFactory2Field.set(inflater, factory2);
            } catch (Exception e) {
                Log.e(TAG, "forceSetFactory2 could not set the Factory2 on LayoutInflater "
                        + inflater + "; ThemeViewFactory will not available.", e);
            }
        }
    }

    /**
     * Returns null when the attribute at index is absent. An integer value chooses a
     * ShapeDrawableBuilder method; for example, enum value 2 calls newShape2. A reference such as
     * a drawable resource yields -1 and goes straight to TypedArray.getDrawable. An out-of-range
     * integer such as 7 is logged and also falls back to getDrawable.
     */
    public static Drawable getDrawable(Context context, TypedArray a, AttributeSet attrs, int index) {
        if (!a.hasValue(index)) {
            return null;
        }

        // Only an enum value (an integer, not a color) is a shape index; a color or a drawable
        // reference gives -1 and takes the reference path below.
        int type = a.getType(index);
        // The range from TYPE_FIRST_INT up to but not including TYPE_FIRST_COLOR_INT covers
        // decimal, hex and boolean integer types.
        int shapeIndex = type >= TypedValue.TYPE_FIRST_INT && type < TypedValue.TYPE_FIRST_COLOR_INT ? a.getInt(index, -1) : -1;

        Drawable drawable = null;

        if (shapeIndex != -1) {
            switch (shapeIndex) {
                case DrawableClient.SHAPE_INDEX_0:
                    drawable = ShapeDrawableBuilder.newShape(context, attrs);
                    break;
                case DrawableClient.SHAPE_INDEX_1:
                    drawable = ShapeDrawableBuilder.newShape1(context, attrs);
                    break;
                case DrawableClient.SHAPE_INDEX_2:
                    drawable = ShapeDrawableBuilder.newShape2(context, attrs);
                    break;
                case DrawableClient.SHAPE_INDEX_3:
                    drawable = ShapeDrawableBuilder.newShape3(context, attrs);
                    break;
                case DrawableClient.SHAPE_INDEX_4:
                    drawable = ShapeDrawableBuilder.newShape4(context, attrs);
                    break;
                default:
                    Log.w(TAG, "Unexpected shape index" + shapeIndex);
                    break;
            }
        }

        // Covers references and any integer for which no builder produced a drawable.
        return drawable != null ? drawable : a.getDrawable(index);
    }

    /**
     * Wraps the inflater's current Factory and Factory2 in a ThemeViewFactory so they are still
     * consulted first. It returns early if one is already installed, so repeated calls have no
     * effect. Views inflated before this call never pass through the wrapper.
     */
    public static void installViewFactory(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        LayoutInflater.Factory2 factory2 = inflater.getFactory2();
        LayoutInflater.Factory factory = inflater.getFactory();

        if ((factory2 instanceof ThemeViewFactory)
                || (factory instanceof ThemeViewFactory)) {
            return;
        }

        ThemeViewFactory viewFactory = new ThemeViewFactory();
        viewFactory.setFactory(factory);
        viewFactory.setFactory2(factory2);

        // With no factory yet, the public setter can still be used; once any factory exists it can
        // only be replaced by reflection.
        if (factory2 == null && factory == null) {
            // Registered through the Factory setter, so the inflater calls the three-argument
            // onCreateView, which forwards with a null parent.
            inflater.setFactory((LayoutInflater.Factory) viewFactory);
        } else {
            // A factory already exists, so the public setters would throw and the field is
            // replaced reflectively.
            forceSetFactory2(inflater, viewFactory);
        }
    }

    /**
     * Creates a drawable from a fully qualified class name through the context's class loader and
     * caches the constructor. A name with no dot returns null without being recorded. A missing
     * class or constructor adds the name to sFailedNames, so later calls return null at once.
     * Other failures, such as the class not being a Drawable or its constructor throwing, are
     * logged each time and retried on the next call.
     */
    public static Drawable newCustomDrawable(@NonNull String name, @NonNull Context context,
                                      @Nullable AttributeSet attrs) {
        // failed before
        if (sFailedNames.contains(name)) {
            return null;
        }

        if (name.indexOf('.') == -1) {
            return null;
        }

        Constructor<? extends Drawable> constructor = sConstructorCache.get(name);
        try {
            if (constructor == null) {
                Class<? extends Drawable> clazz = context.getClassLoader()
                        .loadClass(name)
                        .asSubclass(Drawable.class);
                constructor = clazz.getConstructor(sConstructorSignature);
                constructor.setAccessible(true);
                sConstructorCache.put(name, constructor);
            }
            sConstructorArgs[0] = context;
            sConstructorArgs[1] = attrs;
            return constructor.newInstance(sConstructorArgs);
        } catch (ClassNotFoundException e) {
            sFailedNames.add(name);
            Log.w(TAG, "drawable class [" + name + "] not found, " + TAG +
                    " will never try to load it any more");
            return null;
        } catch (NoSuchMethodException e) {
            sFailedNames.add(name);
            Log.w(TAG, "constructor "
                    + name.substring(name.lastIndexOf('.') + 1)
                    + "(Context context, AttributeSet attrs) does not exists in drawable class ["
                    + name + "], " + TAG + " will never try to load it any more");
            return null;
        } catch (IllegalAccessException e) {
            // Rethrown as an error rather than turned into null, so it reaches the code that
            // triggered inflation.
            throw new AssertionError(e);
        } catch (Exception e) {
            Log.w(TAG, "exception occurred instantiating drawable [" + name + "]", e);
            return null;
        } finally {
            // Runs on every exit path, including the early returns in the catch blocks.
            sConstructorArgs[0] = null;
            sConstructorArgs[1] = null;
        }
    }

    /**
     * Values of the drawableType attribute dispatched by newDrawable; -1 means no type was
     * declared.
     */
    public static final int DRAWABLE_TYPE_SHAPE = 0;
    public static final int DRAWABLE_TYPE_SELECTOR = 1;
    public static final int DRAWABLE_TYPE_LAYER = 2;
    public static final int DRAWABLE_TYPE_RIPPLE = 3;
    public static final int DRAWABLE_TYPE_LEVEL = 4;
    public static final int DRAWABLE_TYPE_CLIP = 5;
    public static final int DRAWABLE_TYPE_INSET = 6;
    public static final int DRAWABLE_TYPE_SCALE = 7;
    public static final int DRAWABLE_TYPE_ANIMATION = 8;

    /**
     * Enum values accepted by getDrawable, each mapped to one ShapeDrawableBuilder method.
     */
    public static final int SHAPE_INDEX_0 = 0;
    public static final int SHAPE_INDEX_1 = 1;
    public static final int SHAPE_INDEX_2 = 2;
    public static final int SHAPE_INDEX_3 = 3;
    public static final int SHAPE_INDEX_4 = 4;

    /**
     * Returns whatever the matching builder returns. For -1 it returns null quietly, and for any
     * other unknown value it returns null after a warning.
     */
    public static Drawable newDrawable(int drawableType, Context context, AttributeSet attrs) {
        Drawable drawable = null;
        switch (drawableType) {
            case DRAWABLE_TYPE_SHAPE:
                drawable = ShapeDrawableBuilder.newShape(context, attrs);
                break;
            case DRAWABLE_TYPE_SELECTOR:
                drawable = SelectorDrawableBuilder.newSelector(context, attrs);
                break;
            case DRAWABLE_TYPE_LAYER:
                drawable = LayerDrawableBuilder.newLayer(context, attrs);
                break;
            case DRAWABLE_TYPE_RIPPLE:
                drawable = RippleDrawableBuilder.newRipple(context, attrs);
                break;
            case DRAWABLE_TYPE_LEVEL:
                drawable = LevelDrawableBuilder.newLevel(context, attrs);
                break;
            case DRAWABLE_TYPE_CLIP:
                drawable = ClipDrawableBuilder.newClip(context, attrs);
                break;
            case DRAWABLE_TYPE_INSET:
                drawable = InsetDrawableBuilder.newInset(context, attrs);
                break;
            case DRAWABLE_TYPE_SCALE:
                drawable = ScaleDrawableBuilder.newScale(context, attrs);
                break;
            case DRAWABLE_TYPE_ANIMATION:
                drawable = AnimationDrawableBuilder.newAnimation(context, attrs);
                break;
            default: {
                if (drawableType != -1) {
                    Log.w(TAG, "Unexpected drawableType: " + drawableType);
                }
            }
        }
        return drawable;
    }

    /**
     * Returns the first registered factory's drawable whose drawableClass canonical name equals
     * className, or null. For nested classes the canonical form uses dots, such as
     * a.b.Outer.Inner, not Outer$Inner.
     */
    public static Drawable newDrawableFromFactory(String className, Context context, AttributeSet attrs) {
        if (sDrawableFactories == null) {
            return null;
        }

        for (DrawableFactory factory : sDrawableFactories) {
            Class<? extends Drawable> drawableClass = factory.drawableClass();
            if (className.equals(drawableClass.getCanonicalName())) {
                return factory.newDrawable(context, attrs);
            }
        }

        return null;
    }

    /**
     * Supplies drawables for one class, matched by that class's canonical name against the
     * drawableName attribute.
     */
    public interface DrawableFactory {
        @NonNull
        Class<? extends Drawable> drawableClass();

        @NonNull
        Drawable newDrawable(@NonNull Context context, @Nullable AttributeSet attrs);
    }

    /**
     * Null until setRippleFallback is called; while it is null, newLowRippleDrawable returns null.
     */
    public static RippleFallback sRippleFallback;

    /**
     * Hands the ripple's colors, content and mask to the registered fallback; the result is null
     * when no fallback is set or when the fallback returns null.
     */
    public static Drawable newLowRippleDrawable(
            ColorStateList colors, Drawable content, Drawable mask, Context context) {
        if (sRippleFallback == null) {
            return null;
        }
        return sRippleFallback.onFallback(colors, content, mask, context);
    }

    /**
     * Provides a solution to the situation that its configuration
     * could not be parsed that can not be used in lower version SDKs.
     */
    public interface RippleFallback {
        @Nullable
        Drawable onFallback(ColorStateList colors, Drawable content, Drawable mask, Context context);
    }

    /**
     * Replaces any previous fallback, and null clears it; throws IllegalArgumentException when not
     * called on the main looper.
     */
    @UiThread
    public static void setRippleFallback(@Nullable RippleFallback rippleFallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("must call on UI thread");
        }

        sRippleFallback = rippleFallback;
    }
}
