package androidx.arch.ui.recycler;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A helper class to get interpolators for animations.
 */
public final class Interpolators {

    /**
     * A shared interpolator which accelerates object animation.
     */
    public static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

}
