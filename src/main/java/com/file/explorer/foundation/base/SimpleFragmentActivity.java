/*
 * Activity that hosts a router-supplied fragment in the content area under an action bar titled
 * from the "title" link query. onCreateActivity first injects the query data and then attaches the
 * fragment, and initTitleBar shows the injected title with an up button.
 */
package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;

public class SimpleFragmentActivity extends BasicActivity implements ActionBarContainer {
    @LinkQuery("title")
    public String title;

    @Override
    public void initTitleBar() {
        // getSupportActionBar returns null when the theme provides no action bar, so this method
        // and setTitle need a theme that has one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        Router.getDefault().injectQueryData(this);
        Router.getDefault().attachFragmentActivity(this, android.R.id.content, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }
}
