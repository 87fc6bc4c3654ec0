/*
 * Declares the view, presenter and model roles that screens share. A view reports its display
 * state and exposes an RxJava lifecycle binding, and a presenter is driven through a single start
 * entry point.
 */
package com.file.explorer.foundation.archive;

import androidx.arch.support.rxjava.RxLifecycle;

public interface MVP {

    public interface UI {

        /**
         * 显示视图正在加载.
         */
         void showLoading();

        /**
         * 显示视图内容.
         */
         void showContent();

        /**
         * 显示视图加载错误提示页面.
         *
         * @param msg 错误内容
         */
         void showError(String msg);

        /**
         * 显示空内容.
         */
         void showEmpty();

        /**
         * 获取RxJava生命周期绑定对象.
         */
         RxLifecycle getRxLifecycle();
    }

    public interface Presenter {
        /**
         * P层开始执行的入口
         */
        void start();
    }

    public interface Model {

    }

}
