/*
 * Adds RxJava lifecycle binding to the state-layout fragment base. A publisher observes the
 * fragment's lifecycle from onCreate, and getRxLifecycle binds this fragment so streams can follow
 * those events.
 */
package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.LifecycleComponent;
import androidx.arch.support.rxjava.LifecyclePublisher;
import androidx.arch.support.rxjava.RxLifecycle;

/**
 * 带RXJava的生命周期管理的Fragment基类.
 */

public abstract class BasicRxFragment extends BasicFragment implements LifecycleComponent {
    public final LifecyclePublisher lifecyclePublisher = new LifecyclePublisher();

    public RxLifecycle getRxLifecycle() {
        return RxLifecycle.bind(this);
    }

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
        return lifecyclePublisher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(lifecyclePublisher);
    }
}
