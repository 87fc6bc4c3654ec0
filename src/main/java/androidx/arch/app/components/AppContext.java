package androidx.arch.app.components;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.module.CoreServiceInternals;

/**
 * 应用程序基类：把应用程序的生命周期交给{@link AppContextLike}与{@link CoreServiceInternals}
 * <ol>
 *     <li>attachBaseContext: 记录应用程序，安装核心模块（清单中的Chip）</li>
 *     <li>onCreate: 按优先级安装已注册的模块</li>
 * </ol>
 */
public class AppContext extends Application {

    /**
     * 获取应用程序对象
     */
    public static Application getApp() {
        return AppContextLike.getAppContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here so providers created before onCreate can already reach the application.
        AppContextLike.getDefault().setApplication(this);
        CoreServiceInternals.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextLike.getDefault().onCreate(this);
    }

}
