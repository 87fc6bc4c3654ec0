package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewHolderHelper {

    /**
     * Puts newView where oldView stands in its parent (same index, layout params and id).
     * Nothing happens when oldView has no parent.
     */
    public static void toReplaceView(@Nullable View oldView, @Nullable View newView) {
        if (oldView == null || newView == null || oldView == newView) {
            return;
        }
        if (!(oldView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        if (newView.getParent() instanceof ViewGroup) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }
        parent.removeViewAt(index);
        newView.setId(oldView.getId());
        if (params != null) {
            parent.addView(newView, index, params);
        } else {
            parent.addView(newView, index);
        }
    }
}
