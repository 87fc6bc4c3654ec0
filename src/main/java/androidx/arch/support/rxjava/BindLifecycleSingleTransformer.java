package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Ties a Single to the lifecycle events carried by the given processor: at ON_DESTROY the upstream
 * is disposed and the downstream fails with a CancellationException (a Single cannot just complete).
 */
public class BindLifecycleSingleTransformer<T> implements SingleTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleSingleTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    private Flowable<Lifecycle.Event> destroyed() {
        return lifecycleBehavior
                .filter(lifecycleEvent -> lifecycleEvent == Lifecycle.Event.ON_DESTROY)
                .take(1L);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.takeUntil(destroyed());
    }
}
