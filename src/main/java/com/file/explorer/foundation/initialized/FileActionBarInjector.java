/*
 * Inserts a toolbar at the top of an activity's window by finding or creating a vertical
 * LinearLayout that holds the content frame. injectActionBarLayout chooses that container,
 * inflates the activity's own action bar layout or the default toolbar into it at index 0, then
 * setupToolbar makes the toolbar the support action bar. When no suitable container can be found
 * or built, it throws UnsupportedOperationException instead of adding the bar.
 */
package com.file.explorer.foundation.initialized;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

import com.file.explorer.foundation.R;
import com.file.explorer.foundation.utils.SystemFunctions;

public final class FileActionBarInjector implements ActionBarInjector {

    /**
     * Only AppCompatActivity instances get a support action bar; the inflated layout needs a view
     * with id toolbar for the lookup to find it.
     */
    public void setupToolbar(Activity activity, View actionBarView){
        if (activity instanceof AppCompatActivity) {
            Toolbar mToolbar = actionBarView.findViewById(R.id.toolbar);
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            compatActivity.setSupportActionBar(mToolbar);
        }
    }

    /**
     * Container choice runs in order: an existing LinearLayout as the decor's first child, a new
     * LinearLayout wrapped around the content frame when canWrapContent allows, or else a
     * LinearLayout among the decor's later children.
     */
    @Override
    public void injectActionBarLayout(Activity activity) {
        ViewGroup contentParent;
        ViewGroup type = (ViewGroup) activity.getWindow().getDecorView();
        View linearParent = type.getChildAt(0);
        int parentSize = type.getChildCount();
        //parent is LinearLayout
        if (linearParent instanceof LinearLayout) {
            contentParent = (LinearLayout) linearParent;
        } else {
            // wrap the content frame in a vertical LinearLayout
            if (SystemFunctions.canWrapContent(activity)) {
                FrameLayout frameLayout = activity.findViewById(android.R.id.content);
                ViewGroup content = (ViewGroup) frameLayout.getParent();

                LinearLayout linearLayout = new LinearLayout(activity);
                // The new LinearLayout takes over the content frame's layout params, so it fills
                // the same slot the frame filled.
                linearLayout.setLayoutParams(frameLayout.getLayoutParams());
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                // Swapping at the same index keeps the decor's other children in their original
                // order.
                int index = content.indexOfChild(frameLayout);
                content.removeViewAt(index);
                content.addView(linearLayout, index);

                // Inside the wrapper the frame fills the space left below the toolbar.
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(frameLayout);
                contentParent = linearLayout;
            } else {
                // The loop does not stop at the first hit, so when several later children are
                // LinearLayouts the last one is used; for example, a decor with a single
                // non-LinearLayout child that cannot be wrapped gives parentSize 1 and throws.
                if (parentSize > 1) {
                    LinearLayout layout = null;
                    for (int i = 1; i < parentSize; ++i) {
                        View child = type.getChildAt(i);
                        if (child instanceof LinearLayout) {
                            layout = (LinearLayout) child;
                        }
                    }
                    if (layout == null) {
                        throw new UnsupportedOperationException("UnSupport this mode in current theme ");
                    }
                    contentParent = layout;
                } else {
                    throw new UnsupportedOperationException("UnSupport this mode in current theme ");
                }
            }
        }
        int actionBarLayout;
        // An activity can supply its own action bar layout; every other activity gets the common
        // toolbar.
        if (activity instanceof AllocateActionBarContainer) {
            actionBarLayout = ((AllocateActionBarContainer) activity).getActionBarLayout();
        } else {
            actionBarLayout = R.layout.foundation_common_toolbar;
        }
        // Inflating against the parent gives the view the right layout params without attaching
        // it; adding at index 0 then puts the bar above the content.
        View actionBarView = LayoutInflater.from(activity).inflate(actionBarLayout, contentParent, false);
        contentParent.addView(actionBarView, 0);
        setupToolbar(activity, actionBarView);
    }
}
