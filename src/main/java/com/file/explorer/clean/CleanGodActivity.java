/*
 * Entry activity for the /clean link. It takes its query values from the intent, then lets
 * CleanGodPresenter decide, based on permissions, whether to show CleanFragment or close the
 * activity, and it also starts the ad loads.
 */
package com.file.explorer.clean;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.file.explorer.foundation.base.BasicActivity;

@Link("/clean")
public final class CleanGodActivity extends BasicActivity implements CleanGodContract.UI {

    @LinkQuery("from")
    public String from;

    @LinkQuery("to_result_type")
    public String toResultType;

    public CleanGodPresenter presenter;

    @Override
    public void showPermissionTip() {

    }

    @Override
    public boolean shouldShowRationale() {
        // Always true, so the presenter always requests with its rationale flag value.
        return true;
    }

    @Override
    public void showCleanFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CleanFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("to_result_type", toResultType);
        fragment.setArguments(args);
        ft.replace(android.R.id.content, fragment, CleanFragment.class.getName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void finishActivity() {
        finish();
        // Turns off the exit transition, so the activity closes without an animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // The query fields must be filled in before the presenter starts, because
        // showCleanFragment and startAds both read from.
        Router.getDefault().injectQueryData(this);
        Router.getDefault().attachFragmentActivity(this, android.R.id.content, true);
        presenter = new CleanGodPresenter(this);
        presenter.start();
        presenter.startAds(this, from);
    }


}
