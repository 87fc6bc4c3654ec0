package androidx.arch.app.components;

import android.app.Activity;
import android.os.Bundle;

import androidx.arch.app.components.configurator.SwipeBackConfigurator;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.injector.ActivityLayoutLayerInjector;
import androidx.arch.app.components.injector.FragmentLayoutLayerInjector;
import androidx.arch.app.components.injector.LayoutLayerInjector;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.app.components.proto.ActivityInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Android Activity UI Render's Like.
 */
public final class Faceplate {

    /**
     * Shared by every activity; injectors registered here apply to all ActivityInitializer
     * activities.
     */
    public static final Faceplate sInstance = new Faceplate();

    public ActionBarInjector mActionBarInjector;

    public final List<ActivityLayoutLayerInjector> mActivityLayoutInjectors = new ArrayList<>();

    /* 注入在Fragment的布局 */
    public final List<FragmentLayoutLayerInjector> mFragmentLayoutInjectors = new ArrayList<>();

    public SwipeBackConfigurator mSwipeBackConfigurator;

    public Faceplate() {
    }

    public static Faceplate getDefault() {
        return sInstance;
    }

    private void performInjectActionBarLayout(Activity activity) {
        if (mActionBarInjector == null) {
            return;
        }
        // 只对ActionBarContainer注入布局
        if (!(activity instanceof ActionBarContainer)) {
            return;
        }
        mActionBarInjector.injectActionBarLayout(activity);
    }

    private void performInjectLayoutLayers(Activity activity) {
        for (ActivityLayoutLayerInjector layoutInjector : mActivityLayoutInjectors) {
            // Injectors run in registration order, after initComponents and before
            // initComponentsData.
            layoutInjector.injectLayout(this, activity);
        }
    }

    /**
     * 修饰Activity的组件
     *
     * @param activity 目标Activity
     * @param savedInstanceState 保存信息
     */
    public void adjustComponent(Activity activity, Bundle savedInstanceState) {
        // Activities that do not implement ActivityInitializer get no injection and no setup
        // calls.
        if (!(activity instanceof ActivityInitializer)) {
            return;
        }
        // Order matters: the ActionBar layout is injected before initTitleBar so the title bar can
        // find it, and layout layers are added after initComponents so they sit over the
        // components already built.
        ActivityInitializer activityConfigurator = (ActivityInitializer) activity;
        // 创建Activity的回调
        activityConfigurator.onCreateActivity(savedInstanceState);
        // 注入ActionBar的布局
        performInjectActionBarLayout(activity);
        // 初始化Actionbar
        activityConfigurator.initTitleBar();
        // 初始化Activity的组件
        activityConfigurator.initComponents();
        // 初始化Activity的布局层
        performInjectLayoutLayers(activity);
        // 开始加载Activity的数据
        activityConfigurator.initComponentsData();
    }

    public SwipeBackConfigurator getSwipeBackConfigurator() {
        return mSwipeBackConfigurator;
    }

    /**
     * 注册LayoutLayer的注册器
     */
    public void registerLayoutLayerInjector(LayoutLayerInjector layoutInjector) {
        // 注册ActivityLayoutLayer
        if (layoutInjector instanceof ActivityLayoutLayerInjector) {
            // An injector implementing both interfaces is only registered as an Activity injector.
            mActivityLayoutInjectors.add((ActivityLayoutLayerInjector) layoutInjector);
            return;
        }

        // 注册FragmentLayoutLayer
        if (layoutInjector instanceof FragmentLayoutLayerInjector) {
            mFragmentLayoutInjectors.add((FragmentLayoutLayerInjector) layoutInjector);
        }
    }

    public void setActionBarInjector(ActionBarInjector actionBarInjector) {
        mActionBarInjector = actionBarInjector;
    }

    /**
     * 设置SwipeBackLayout的配置
     */
    public void setSwipeBackConfigurator(SwipeBackConfigurator swipeBackConfigurator) {
        mSwipeBackConfigurator = swipeBackConfigurator;
    }

    /**
     * 注销指定的LayoutLayers的注册器
     *
     * @param layoutInjector layer注册器的类型
     */
    public void unregisterLayoutLayersInjector(Class<? extends LayoutLayerInjector> layoutInjector) {
        // 先判断是否Activity的注入，并且已经注册了对应的实现才执行注销工作
        if (ActivityLayoutLayerInjector.class.isAssignableFrom(layoutInjector)) {
            // Removes only the first injector of exactly this class. Duplicates stay, and
            // subclasses do not match.
            Iterator<ActivityLayoutLayerInjector> iterator = mActivityLayoutInjectors.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getClass().equals(layoutInjector)) {
                    iterator.remove();
                    break;
                }
            }
            // Returns even if nothing matched, so a class implementing both interfaces is never
            // looked up in the Fragment list.
            return;
        }
        // 判断是否Fragment的注入，并且已经注册了对应的实现，执行注销操作
        if (FragmentLayoutLayerInjector.class.isAssignableFrom(layoutInjector)) {
            Iterator<FragmentLayoutLayerInjector> iterator = mFragmentLayoutInjectors.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getClass().equals(layoutInjector)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

}
