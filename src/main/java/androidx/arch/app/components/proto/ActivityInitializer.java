/*
 * Setup steps an activity implements: a creation callback plus separate initializers for the title
 * bar, the components and the component data.
 */
package androidx.arch.app.components.proto;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ActivityInitializer {

    void onCreateActivity(@Nullable Bundle savedInstanceState);

    void initTitleBar();

    void initComponents();

    void initComponentsData();


}
