/*
 * Hosts the security scan reached through the /security link; the link's from and to_result_type
 * query values are injected into its fields before the layout is set. It starts a
 * storage-permission presenter. When permission is granted, it puts a SecurityFragment carrying
 * those two values into the fragment container and, unless the result type is outapp, preloads the
 * native and interstitial ads for the result page. When permission is denied, the activity
 * finishes.
 */
package com.file.explorer.security;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.archive.PermissionContract;
import com.file.explorer.foundation.archive.PermissionPresenter;
import com.file.explorer.foundation.archive.StoragePermissionModel;
import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;

@Link("/security")
public final class SecurityMasterActivity extends BasicActivity implements PermissionContract.UI {

    @LinkQuery("from")
    public String fromSource;
    @LinkQuery("to_result_type")
    public String resultType;

    @Override
    public void initTitleBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.security_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the up arrow setup is skipped.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // This must run before onPermissionGranted reads fromSource and resultType.
        Router.getDefault().injectQueryData(this);
        setContentView(R.layout.activity_light_theme);
        StoragePermissionModel permissionModel = new StoragePermissionModel();
        PermissionPresenter permPresenter = new PermissionPresenter(this, permissionModel) {
            @Override
            public void onPermissionGranted() {
                Bundle result = new Bundle();
                result.putString("from", fromSource);
                result.putString("to_result_type", resultType);
                Fragment fragment = new SecurityFragment();
                fragment.setArguments(result);
                // Committing with state loss lets the fragment be placed even if the grant arrives
                // after state was saved.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment,
                                SecurityFragment.class.getName())
                        .commitAllowingStateLoss();
                // SecurityFragment applies the same outapp rule when it decides whether to show
                // its interstitial.
                if(!TextUtils.equals(resultType, "outapp")) {
                    showAds();
                }
            }

            @Override
            public void onPermissionDenied() {
                finish();
            }
        };
        permPresenter.start();
    }

    private void showAds(){
        final String nativeAdContainerAlias = getString(R.string.PFM_ResultPage_Security_native);
        NativeAdService nativeAdService = SliceComponent.getDefault().getSlice(NativeAdService.class);
        // Ad loads are requested only when each service reports that it needs one; a missing
        // service is skipped.
        if (nativeAdService != null && nativeAdService.needsAdLoad()) {
            nativeAdService.loadAd(this, nativeAdContainerAlias, false, fromSource);
        }
        final String interstitialAdContainerAlias = getString(R.string.PFM_ResultPage_Security_interstital);
        // The interstitial service is looked up as InterstiAdService but used through its
        // AdService type for the same needs-load check.
        AdService adService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if(adService != null && adService.needsAdLoad()){
            adService.loadAd(this, interstitialAdContainerAlias, false, fromSource);
        }


    }
    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    @Override
    public void showPermissionTip() {
    }
}
