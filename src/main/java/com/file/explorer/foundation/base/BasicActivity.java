package com.file.explorer.foundation.base;

import androidx.arch.app.components.activity.BaseActivity;

/**
 * Base of the app's activities: the framework's BaseActivity, whose setup steps Faceplate runs
 * from the activity's onCreate (onCreateActivity, then initTitleBar, initComponents and
 * initComponentsData). Subclasses set their content in onCreateActivity and override only the
 * other steps they need.
 */
public abstract class BasicActivity extends BaseActivity {

    @Override
    public void initTitleBar() {
    }

    @Override
    public void initComponents() {
    }

    @Override
    public void initComponentsData() {
    }
}
