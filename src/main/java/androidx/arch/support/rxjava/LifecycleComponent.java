/*
 * Lifecycle owner that also exposes the publisher used to bind Rx streams.
 */
package androidx.arch.support.rxjava;

import androidx.lifecycle.LifecycleOwner;

/**
 * lifecycle owner
 */
public interface LifecycleComponent extends LifecycleOwner {

    LifecyclePublisher getLifeCyclePublisher();
}
