/*
 * Relays Android lifecycle callbacks into a BehaviorProcessor. Once this is added as an observer
 * to a Lifecycle, each annotated method pushes its matching event, and RxLifecycle reads the same
 * processor to end streams. The processor keeps the most recent event, so a subscriber that joins
 * later first receives the current state.
 */
package androidx.arch.support.rxjava;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.processors.BehaviorProcessor;

/**
 * 给 RxLifecycle 提供 Observers
 */
public class LifecyclePublisher implements LifecycleObserver {
    /**
     * Shared with every transformer built from this publisher; nothing here completes or fails it,
     * so it only ever emits events.
     */
    public final BehaviorProcessor<Lifecycle.Event> behavior = BehaviorProcessor.create();

    public BehaviorProcessor<Lifecycle.Event> getBehavior() {
        return behavior;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        behavior.onNext(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {
        behavior.onNext(Lifecycle.Event.ON_START);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        behavior.onNext(Lifecycle.Event.ON_RESUME);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        behavior.onNext(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        behavior.onNext(Lifecycle.Event.ON_STOP);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        behavior.onNext(Lifecycle.Event.ON_DESTROY);
    }

}
