/*
 * Wraps a caller-supplied object in a ContextDelegate by testing its runtime type against Context,
 * the support Fragment and the platform Fragment, in that order, and passes null as the second
 * argument in each case.
 */
package app.context;

import android.content.Context;

import androidx.arch.router.service.ContextDelegate;
import androidx.fragment.app.Fragment;

public final class ContextDelegates {

    public static ContextDelegate createContextDelegate(
            Object context) {
        if (context instanceof Context) {
            return new ContextDelegate.ContextImpl((Context) context, null);
        } else if (context instanceof Fragment) {
            return new ContextDelegate.FragmentImpl((Fragment) context, null);
        } else if (context instanceof android.app.Fragment) {
            return new ContextDelegate.AppFragmentImpl(
                    (android.app.Fragment) context, null);
        } else {
            // Any other type lands here, and so does null, because instanceof is false for null;
            // with a null argument, context.getClass() throws NullPointerException before this
            // exception is built.
            throw new IllegalArgumentException("Error Type of Context:"
             + context.getClass()
             + ",context can only be context or fragment");
        }
    }
}
