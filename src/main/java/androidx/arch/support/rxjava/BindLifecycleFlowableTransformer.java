package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

/**
 * Ties a Flowable to the lifecycle events carried by the given processor: at ON_DESTROY the upstream
 * is disposed and the downstream completes.
 */
public class BindLifecycleFlowableTransformer<T> implements FlowableTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleFlowableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    private Flowable<Lifecycle.Event> destroyed() {
        return lifecycleBehavior
                .filter(lifecycleEvent -> lifecycleEvent == Lifecycle.Event.ON_DESTROY)
                .take(1L);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.takeUntil(destroyed());
    }
}
