/*
 * Activity base that republishes its lifecycle events to RxJava subscribers. The publisher is
 * registered as a lifecycle observer in onCreateActivity, and bindRxLifecycle wraps this component
 * for use in streams.
 */
package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.LifecycleComponent;
import androidx.arch.support.rxjava.LifecyclePublisher;
import androidx.arch.support.rxjava.RxLifecycle;

public class BaseRxActivity extends BasicActivity implements LifecycleComponent{
    public final LifecyclePublisher lifecyclePublisher = new LifecyclePublisher();

    public RxLifecycle bindRxLifecycle() {
        return RxLifecycle.bind(this);
    }

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
        return lifecyclePublisher;
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        getLifecycle().addObserver(lifecyclePublisher);
    }
}
