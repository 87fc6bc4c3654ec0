package androidx.arch.app.components;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.os.Build;
import android.os.StrictMode;

import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.ModuleComponent;

/**
 * 应用程序调度类
 */
public final class AppContextLike {

    /* 默认的调度器 */
    public static final AppContextLike IMPL = new AppContextLike();

    /**
     * Holds the Application, which lives as long as the process, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    /* 应用程序的默认引用 */
    public static volatile Application mDefault;

    /* Activity的生命周期管理 */
    public final ActivityStack mActivityStack;

    /**
     * 默认构造方法
     */
    public AppContextLike() {
        mActivityStack = new ActivityStack();
    }

    /**
     * When terminate is false, only the activities are finished and the process keeps running.
     */
    private void exit(Application application, boolean terminate) {
        // 结束活动Activity
        mActivityStack.finishAllActivity();
        // 不需要结束进程
        if (!terminate) {
            return;
        }
        // Without an Application, the callbacks cannot be unregistered, so only the module
        // components are cleared.
        if (application != null) {
            // 取消注册监听
            application.unregisterActivityLifecycleCallbacks(mActivityStack);
            // 处理应用程序结束回调事件
            CoreServiceInternals.onApplicationTerminate(application);
        } else {
            // 应用程序模块组件的清除
            ModuleComponent.getDefault().clear();
        }
        // 杀死系统进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // 系统退出程序
        System.exit(0);
    }

    /**
     * 获取应用程序，内部引用的话使用getDefault方法
     *
     * @return Application
     */
    public static <A extends Application> A getAppContext() {
        // Null until onCreate or setApplication runs. The unchecked cast fails at the caller if A
        // does not match the real Application class.
        if (mDefault == null) {
            return null;
        }
        return (A) mDefault;
    }

    /**
     * 调度管理器
     *
     * @return AppContextLike
     */
    public static AppContextLike getDefault() {
        return IMPL;
    }

    /**
     * 结束项目应用程序的进程
     */
    public final void appExit(boolean terminate) {
        // Any exception during exit is swallowed, so a partly run exit gives no sign of failure.
        try {
            exit(mDefault, terminate);
        } catch (Exception e) {
            // 忽略退出过程中的异常
        }
    }

    /**
     * 获取Activity生命周期管理
     *
     * @return ActivityStack
     */
    public ActivityStack getActivityStack() {
        return mActivityStack;
    }

    /**
     * 修饰项目使用的流程
     */
    public void onCreate(Application application) {
        // 记录项目应用程序的对象
        if (mDefault == null) {
            // Only the first Application is kept; a later onCreate call does not replace it,
            // unlike setApplication.
            mDefault = application;
        }
        // 调试模式，观察资源泄露IO操作
        if (AppEnvironment.DEBUG) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()  // Activity泄露
                    .detectLeakedSqlLiteObjects()   // SQL泄露
                    .detectLeakedClosableObjects(); // Closable对象泄露
            // detectLeakedRegistrationObjects needs API 16 or newer.
            if (Build.VERSION.SDK_INT >= 16) {
                builder.detectLeakedRegistrationObjects();
            }
            StrictMode.setVmPolicy(builder.penaltyLog().build());
        }
        // 注册Activity的生命周期
        application.registerActivityLifecycleCallbacks(mActivityStack);
        // 创建应用程序的时候处理事件
        CoreServiceInternals.onCreateApplication(application);
    }

    /**
     * 结束项目应用程序的进程
     *
     * @param application Application对象
     */
    public void onTerminate(Application application) {
        try {
            exit(application, true);
        } catch (Exception e) {
            // 忽略退出过程中的异常
        }
    }

    /**
     * 注册一个应用程序回调
     *
     * @param callback 注册回调接口
     */
    public void registerApplicationComponent(ComponentCallbacks callback) {
        // Calls made before the Application is set are dropped without notice and are not replayed
        // later.
        if (mDefault == null || callback == null) {
            // 避免内部引用的时候，应用程序对象还没有加载
            return;
        }
        // 注册对应的应用程序环境调用
        mDefault.registerComponentCallbacks(callback);
    }

    /**
     * 设置应用程序对象
     *
     * @param application 应用程序对象
     */
    public void setApplication(Application application) {
        mDefault = application;
    }

    /**
     * 注销一个应用程序回调
     *
     * @param callback 注销回调接口
     */
    public void unregisterApplicationComponent(ComponentCallbacks callback) {
        if (mDefault == null || callback == null) {
            // 避免内部引用的时候，应用程序对象还没有加载
            return;
        }
        // 移除对应的应用程序环境调用
        mDefault.unregisterComponentCallbacks(callback);
    }

}
