/*
 * Inserts a title-bar view at the top of an activity's window content. injectActionBarLayout first
 * finds a LinearLayout among the decor view's direct children. It then inflates either the
 * activity's own layout, when the activity implements AllocateActionBarContainer, or the subclass
 * default layout. The view is added at index 0, and afterwards afterInjectActionBar lets
 * subclasses bind it.
 */
package androidx.arch.app.components.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

public abstract class AbstractActionBarInjectorImpl implements ActionBarInjector {


    @LayoutRes
    public abstract int getDefaultActionBarLayout(Activity activity);

    /**
     * Empty hook that runs last and receives the inflated title bar.
     */
    public void afterInjectActionBar(Activity activity,View addViewTo){

    }

    public void injectActionBarLayout(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        // Child 0 is checked first, and children from index 1 onward are searched only when child
        // 0 is not a LinearLayout.
        View mChild = decor.getChildAt(0);
        int mChildrenCount = decor.getChildCount();
        LinearLayout layout = null;
        if (mChild instanceof LinearLayout) {
            layout = (LinearLayout) mChild;
        } else {
            // With at most one child, and that child not a LinearLayout, there is nothing else to
            // search, so the else branch throws.
            if (mChildrenCount > 1) {
                // The loop continues after a match, so when several children are LinearLayouts the
                // last one is used.
                for (int i = 1; i < mChildrenCount; i++) {
                    View view = decor.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        layout = (LinearLayout) view;
                    }
                }
                if (layout == null) {
                    throw new UnsupportedOperationException("UnSupport this mode in current theme ");
                }
            } else {
                throw new UnsupportedOperationException("UnSupport this mode in current theme ");
            }
        }
        final LayoutInflater factory = LayoutInflater.from(activity);
        final View titleBarView;

        // A layout supplied by the activity takes precedence over getDefaultActionBarLayout.
        int id = (activity instanceof AllocateActionBarContainer)?((AllocateActionBarContainer) activity).getActionBarLayout():getDefaultActionBarLayout(activity);

        // attachToRoot is false so the layout params come from the LinearLayout, while the view is
        // added explicitly at index 0, above the existing content.
        titleBarView = factory.inflate(id, layout, false);
        layout.addView(titleBarView, 0);

        afterInjectActionBar(activity,titleBarView);
    }

}
