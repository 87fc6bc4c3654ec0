package com.file.explorer.manager.space.clean.splash;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.constants.Pages;
import com.file.explorer.foundation.constants.Queries;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.manager.space.clean.R;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The launcher: hosts the start in R.id.container. While the user has not consented yet
 * ("start_page_visible" of the "app" store, true until PrivacyFragment clears it) it shows
 * PrivacyFragment, which replaces itself with SplashFragment; on later runs SplashFragment comes
 * at once. SplashFragment then calls proceed(), which opens the main screen (/home), handing it
 * the deep link this activity was started with, if any.
 */
public class SplashActivity extends AppCompatActivity implements ISplashAction {

    public static final String KEY_START_PAGE_VISIBLE = "start_page_visible";

    /** The consent screen was shown: this is the app's first open. */
    public boolean firstOpen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment that was showing.
            return;
        }
        KeyValueStore store = PrefsProvider.get("app");
        if (store.getBoolean(KEY_START_PAGE_VISIBLE, true)) {
            // AppModule keeps its notifications back while the start page is visible.
            store.put(KEY_START_PAGE_VISIBLE, true);
            firstOpen = true;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PrivacyFragment.newInstance(), PrivacyFragment.class.getSimpleName())
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SplashFragment.newInstance(false), SplashFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * An interstitial is cached and loaded. The ad service's needsAdLoad() answers whether a new
     * request is needed, so a loaded ad is !needsAdLoad().
     */
    @Override
    public boolean isAdLoaded() {
        InterstiAdService service = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        return service != null && !service.needsAdLoad();
    }

    @Override
    public void proceed() {
        if (isFinishing()) {
            return;
        }
        PathLinker.AppLink link = Router.link(Pages.pageHome).with(Queries.firstOpenParam, firstOpen);
        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            // DashBoard hands its intent data to the router.
            link.withData(deepLink);
        }
        link.go(this);
        finish();
    }
}
