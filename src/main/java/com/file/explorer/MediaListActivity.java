/*
 * Activity routed at "/file_store" that shows one file category. onCreateActivity first has the
 * router inject `category`. A category with a sibling gets a two-tab ViewPager of
 * SiblingFragments; any other category gets one list fragment on android.R.id.content once storage
 * permission is granted, chosen by its type. initTitleBar adds the tab strip only for sibling
 * categories, and initComponents ties it to the pager when the content view has one. Category page
 * views are logged by type.
 */
package com.file.explorer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.proto.AllocateActionBarContainer;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.file.explorer.foundation.archive.PermissionContract;
import com.file.explorer.foundation.archive.PermissionPresenter;
import com.file.explorer.foundation.archive.StoragePermissionModel;
import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

@Link("/file_store")
public class MediaListActivity extends BasicActivity implements AllocateActionBarContainer, PermissionContract.UI {
    /**
     * Filled by router injection; null when the extra is missing, which the check in
     * onCreateActivity rejects.
     */
    @LinkQuery("category")
    public Category category;

    /**
     * Static entry point used by the permission callback.
     */
    public static void startContent(MediaListActivity activity) {
        activity.showCategoryFragment();
    }

    /**
     * Builds the same argument keys that FileStoreListFragment.onCreate reads. "type-child" is
     * added only when present, and no "_id" is set, so storeId stays -1.
     */
    private void showCategoryFragment() {
        Bundle arguments = new Bundle();
        final Cate mineCate = category.getMineCate();
        arguments.putParcelable("type-mine", mineCate);
        if (category.hasChildCate()) {
            arguments.putParcelable("type-child", category.getChildCate());
        }
        trackCategory(mineCate.type);
        Fragment fragment;
        // Only type 8 gets FileDownloadListFragment; every other type gets
        // FileStoreListFragmentImpl.
        if (mineCate.type == 8) {
            fragment = new FileDownloadListFragment();
        } else {
            fragment = new FileStoreListFragmentImpl();
        }
        fragment.setArguments(arguments);

        // add rather than replace, so it stacks on whatever android.R.id.content holds;
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Paired types share a label, e.g. type 3 logs "video". Types 6, 10 and any other unmatched
     * value leave category null, and nothing is logged.
     */
    private void trackCategory(int cate) {
        String category = null;
        switch (cate) {
            case 0:
            case 1:
                category = "Images";
                break;
            case 2:
            case 3:
                category = "video";
                break;
            case 4:
            case 5:
                category = "audios";
                break;
            case 7:
                category = "apps";
                break;
            case 8:
                category = "download";
                break;
            case 9:
                category = "archives";
                break;
        }
        if (!TextUtils.isEmpty(category)) {
            StatisUtils.logEvent(this, "category_pv", "from", category);
        }
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void showPermissionTip() {

    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    @Override
    public int getActionBarLayout() {
        // Toolbar layout handed to the base activity.
        return R.layout.explorer_media_tool_bar;
    }

    @Override
    public void initComponents() {
        // With no viewPager in the content view, no pager or tabs are set up. When there is one,
        // it expects the tabLayout that initTitleBar inflates for sibling categories.
        ViewPager viewPager = findViewById(R.id.viewPager);
        if (viewPager != null) {
            TabLayout tabLayout = findViewById(R.id.tabLayout);
            viewPager.setAdapter(new SiblingAdapter(getSupportFragmentManager(), category));
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void initComponentsData() {

    }

    @Override
    public void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Without a category the bar keeps its default title and gets no tabs.
        if (category == null) {
            return;
        }
        actionBar.setTitle(category.name);
        if (!category.hasSibling()) {
            return;
        }
        LinearLayout contentMain = findViewById(R.id.appBar);
        // Inflated with attachToRoot true, so the tab strip is added straight into the appBar.
        LayoutInflater.from(this).inflate(R.layout.explorer_sibling_tablayout, contentMain, true);
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // Must come first, because every later step reads category.
        Router.getDefault().injectQueryData(this);
        Objects.requireNonNull(category);
        // The sibling path logs "apps" whatever the type, shows the pager layout and skips the
        // permission request.
        if (category.hasSibling()) {
            StatisUtils.logEvent(this, "category_pv", "from", "apps");
            setContentView(R.layout.activity_media_store);
            return;
        }

        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another would duplicate it.
        if (savedInstanceState != null) {
            return;
        }

        StoragePermissionModel model = new StoragePermissionModel();
        new PermissionPresenter(this, model) {
            @Override
            public void onPermissionGranted() {
                // The grant can arrive after the activity has finished; content is added only
                // while it is still alive.
                if (Utils.isActivityAlive(MediaListActivity.this)) {
                    startContent(MediaListActivity.this);
                }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two fixed pages, each a fresh SiblingFragment that receives only "type-mine": position 0
     * uses mineCate, and any other position uses siblingCate. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
     */
    public static class SiblingAdapter extends FragmentStatePagerAdapter {
        public final Cate mineCate;
        public final Cate siblingCate;

        public SiblingAdapter(@NonNull FragmentManager fm, Category category) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mineCate = category.getMineCate();
            siblingCate = category.getSiblingCate();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        @NonNull
        public final Fragment getItem(int position) {
            Fragment sibling = new SiblingFragment();

            Bundle bundle = new Bundle();
            Cate cate = position == 0 ? mineCate : siblingCate;
            bundle.putParcelable("type-mine", cate);
            sibling.setArguments(bundle);
            return sibling;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return mineCate.name;
            }
            return siblingCate.name;
        }
    }

}
