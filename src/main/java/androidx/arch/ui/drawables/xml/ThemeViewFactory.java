/*
 * A LayoutInflater Factory2 that creates each inflated view and then passes it to
 * DrawableClient.applyDrawableToView, so the drawable attributes work on any view class. It first
 * rewrites the tag name, then tries the previously installed Factory2 and Factory, then reflective
 * construction for dotted names, and finally the inflater's createView with the framework package
 * prefixes. DrawableClient.installViewFactory creates it and supplies the wrapped factories. The
 * constructor cache here and DrawableClient's argument array are static and shared across all
 * instances.
 */
package androidx.arch.ui.drawables.xml;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ThemeViewFactory implements LayoutInflater.Factory2 {

    /**
     * Holds only successful lookups; a dotted name that fails is looked up again on every
     * inflation.
     */
    public static final Map<String, Constructor<? extends View>> sConstructorMap = new HashMap<>();
    /**
     * Tried in this order; the first prefix whose class is found wins. For example, "View" misses
     * under the first three and resolves to android.view.View.
     */
    @SuppressLint("InlinedApi")
    public static final String[] sClassPrefixList = {
            "android.widget.",
            "android.webkit.",
            "android.app.",
            "android.view."
    };

    /**
     * Returns null on any failure, such as a missing class, a class that is not a View, no
     * (Context, AttributeSet) constructor, or a constructor that throws, so onCreateView falls
     * back to prefix lookup.
     */
    private View createCustomView(String name, Context context, AttributeSet attrs) {
        Constructor<? extends View> constructor = sConstructorMap.get(name);
        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                Class<? extends View> clazz = context.getClassLoader().loadClass(
                        name).asSubclass(View.class);
                constructor = clazz.getConstructor(DrawableClient.sConstructorSignature);
                sConstructorMap.put(name, constructor);
            }
            constructor.setAccessible(true);
            DrawableClient.sConstructorArgs[0] = context;
            DrawableClient.sConstructorArgs[1] = attrs;
            return constructor.newInstance(DrawableClient.sConstructorArgs);
        } catch (Exception e) {
            return null;
        } finally {
            DrawableClient.sConstructorArgs[0] = null;
            DrawableClient.sConstructorArgs[1] = null;
        }
    }

    /**
     * Uses the Activity's own inflater when the context is an Activity, and otherwise the
     * context's inflater.
     */
    private LayoutInflater getLayoutInflater(Context context) {
        return context instanceof Activity ?
                ((Activity) context).getLayoutInflater() :
                LayoutInflater.from(context);
    }

    /**
     * A replacedBy attribute overrides the tag name. Names in this library's view package and
     * android.* names (except android.support) are cut to their simple name. For example,
     * androidx.arch.ui.drawables.view.TextView becomes "TextView" and is later built as
     * android.widget.TextView, with drawables applied here once. Other dotted names are returned
     * unchanged.
     */
    @Nullable
    public static String revertViewNameIfNeeded(@NonNull String name, @NonNull Context context,
                                                @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITheme);
        String revertedName = a.getString(R.styleable.UITheme_replacedBy);
        a.recycle();

        if (revertedName != null) {
            name = revertedName;
        } else if (name.startsWith("androidx.arch.ui.drawables.view")) {
            name = name.substring(name.lastIndexOf('.') + 1);
        }

        int dotPosition = name.lastIndexOf('.');
        // android framework views are reduced to their simple name
        if (dotPosition == -1
                || (name.startsWith("android.") && !name.startsWith("android.support"))) {
            return name.substring(dotPosition + 1);
        } else {
            return name;
        }
    }

    /**
     * Factories that were on the inflater before this one; set by installViewFactory and consulted
     * before this class builds anything itself.
     */
    public LayoutInflater.Factory mFactory;
    public LayoutInflater.Factory2 mFactory2;

    /**
     * Tries, in order, the wrapped Factory2, the wrapped Factory, reflective construction for
     * dotted names, and then the framework prefixes; the first non-null view is used.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        name = revertViewNameIfNeeded(name, context, attrs);

        if (name == null) {
            throw new IllegalArgumentException("View name can not be null");
        }

        View view = null;

        if (mFactory2 != null) {
            view = mFactory2.onCreateView(parent, name, context, attrs);
        }

        if (view == null && mFactory != null) {
            view = mFactory.onCreateView(name, context, attrs);
        }

        // Returning null leaves the inflater to create the ViewStub by its own path, so no
        // drawable is applied to it.
        if (view == null && name.endsWith("ViewStub")) {
            return null;
        }

        if (view == null && name.indexOf('.') != -1) {
            view = createCustomView(name, context, attrs);
        }

        if (view == null) {
            LayoutInflater inflater = getLayoutInflater(context);
            // A ClassNotFoundException just moves to the next prefix; if no prefix matches, view
            // stays null and the inflater handles the tag.
            for (String prefix : sClassPrefixList) {
                try {
                    view = inflater.createView(name, prefix, attrs);
                    if (view != null) {
                        break;
                    }
                } catch (ClassNotFoundException ignore) {
                }
            }
        }

        // Every view returned here, whether a wrapped factory built it or this class did, gets the
        // drawable attributes applied.
        if (view != null) {
            DrawableClient.applyDrawableToView(view, attrs);
        }

        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The null parent is what the wrapped Factory2 receives on this path.
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Called by installViewFactory with the inflater's earlier Factory, which may be null.
     */
    public void setFactory(LayoutInflater.Factory factory) {
        this.mFactory = factory;
    }

    /**
     * Called by installViewFactory with the inflater's earlier Factory2, which may be null.
     */
    public void setFactory2(LayoutInflater.Factory2 factory2) {
        this.mFactory2 = factory2;
    }
}
