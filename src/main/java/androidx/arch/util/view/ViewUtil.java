package androidx.arch.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.Nullable;

/**
 * Slide animations on a view's vertical translation, by its own height.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * Slides the view into its place, moving in the given direction (BOTTOM_TO_TOP comes up from
     * below). With changeVisibility the view is made visible first.
     */
    public static void slideIn(View view, long duration, @Nullable Animator.AnimatorListener listener,
                               boolean changeVisibility, Direction direction) {
        if (changeVisibility) {
            view.setVisibility(View.VISIBLE);
        }
        int height = heightOf(view);
        view.setTranslationY(direction == Direction.BOTTOM_TO_TOP ? height : -height);
        animate(view.animate().translationY(0), duration, listener);
    }

    /**
     * Slides the view out of its place, moving in the given direction (TOP_TO_BOTTOM goes down).
     * With changeVisibility the view is hidden (GONE) at the end, and put back in place.
     */
    public static void slideOut(final View view, long duration, @Nullable final Animator.AnimatorListener listener,
                                final boolean changeVisibility, Direction direction) {
        int height = heightOf(view);
        ViewPropertyAnimator animator = view.animate()
                .translationY(direction == Direction.TOP_TO_BOTTOM ? height : -height);
        animate(animator, duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (changeVisibility) {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0);
                }
                if (listener != null) listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) listener.onAnimationCancel(animation);
            }
        });
    }

    private static void animate(ViewPropertyAnimator animator, long duration, Animator.AnimatorListener listener) {
        animator.setDuration(duration).setListener(listener).start();
    }

    private static int heightOf(View view) {
        int height = view.getHeight();
        if (height == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
        }
        return height;
    }
}
