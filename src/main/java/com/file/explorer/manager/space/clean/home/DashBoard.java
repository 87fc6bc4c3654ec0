/*
 * Main activity reached at /home: a five-tab ViewPager with a TabLayout, opening on the home tab.
 * onCreateActivity fills the @LinkQuery field, sets the layout and subscribes to UserInputEvent.
 * initComponents wires the pager, tabs and analytics. handleIntent, run from both initComponents
 * and onNewIntent, returns to home and forwards any data Uri to the router. Registration on the
 * event bus is undone in onDestroy, and finish releases the native and interstitial ad services.
 */
package com.file.explorer.manager.space.clean.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.viewpager.widget.ViewPager;

import com.file.explorer.event.UserInputEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.foundation.base.BaseRxActivity;
import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.rating.RatingDialog;
import com.file.explorer.widget.ViewPagerCompat;
import com.google.android.material.tabs.TabLayout;

@Link("/home")
public final class DashBoard extends BaseRxActivity implements EventObserver<UserInputEvent> {

    /**
     * Filled by injectQueryData from the first_open intent extra and reported with each home-tab
     * selection.
     */
    @LinkQuery("first_open")
    public boolean firstOpen;

    public DashBoardPageAdapter pageAdapter;
    public ViewPagerCompat viewPager;

    @Override
    public void initComponents() {
        // Logged directly because the first page selection below happens before the page listener
        // is set and so is not tracked.
        StatisUtils.logEvent(this, "main_page_pv");

        TabLayout tabLayout = this.findViewById(R.id.tabLayout);
        viewPager = this.findViewById(R.id.viewPager);

        pageAdapter = new DashBoardPageAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // start on the home tab
        viewPager.setCurrentItem(2, false);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                trackTabPageView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        final int tabCount = tabLayout.getTabCount();
        // Tabs come from the adapter's five pages; getTabIcon throws for any index outside 0 to 4,
        // so the tab count must match getCount.
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (null != tabAt) {
                tabAt.setIcon(pageAdapter.getTabIcon(i));
            }
        }
        handleIntent(getIntent());
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        Router.getDefault().injectQueryData(this);
        this.setContentView(R.layout.activity_main);
        // 订阅
        EventBus.getDefault().register(this);
    }

    private void trackTabPageView(int position) {
        // Selecting home logs two events, a tab click carrying firstOpen as text and main_page_pv;
        // selecting 3, for example, logs only connection_tab_pv. A position outside the switch
        // leaves event null, which isEmpty treats as empty, so nothing is logged.
        String event = null;
        // tab positions: 0 settings, 1 toolkit, 2 home, 3 connections, 4 search
        switch (position) {
            case 2:
                StatisUtils.logEventWithParam(this, "main_page_tab_click", "first_open", String.valueOf(firstOpen));
                event = "main_page_pv";
                break;
            case 1:
                event = "toolkit_tab_pv";
                break;
            case 3:
                event = "connection_tab_pv";
                break;
            case 4:
                event = "search_pv";
                break;
            case 0:
                event = "setting_tab_pv";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            StatisUtils.logEvent(this, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        // Any new intent returns to the home tab, for example from connections at 3 back to 2,
        // before an attached Uri is handed to the router to open the linked page.
        viewPager.setCurrentItem(2);
        Uri data = intent.getData();
        if (null != data) {
            Router.getDefault().enter(this, data);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(UserInputEvent event) {
        // Events that arrive after the activity has started closing are dropped.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        //弹出评分
        boolean showRateDialog = event.defaultConstructed;
        if (false) {
            new RatingDialog(this).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(); each ad service is destroyed only when its slice lookup
        // returns one.
        AdService nativeAdService = SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (nativeAdService != null) {
            nativeAdService.destroyAd();
        }
        AdService interstiAdService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (interstiAdService != null) {
            interstiAdService.destroyAd();
        }
    }
}
