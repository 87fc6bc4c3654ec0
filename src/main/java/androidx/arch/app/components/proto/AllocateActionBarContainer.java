/*
 * Lets an activity supply its own action bar layout resource.
 */
package androidx.arch.app.components.proto;

import androidx.annotation.LayoutRes;

public interface AllocateActionBarContainer extends ActionBarContainer {

    @LayoutRes
    int getActionBarLayout();
}
