package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Ties a Maybe to the lifecycle events carried by the given processor: at ON_DESTROY the upstream
 * is disposed and the downstream completes.
 */
public class BindLifecycleMaybeTransformer<T> implements MaybeTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleMaybeTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    private Flowable<Lifecycle.Event> destroyed() {
        return lifecycleBehavior
                .filter(lifecycleEvent -> lifecycleEvent == Lifecycle.Event.ON_DESTROY)
                .take(1L);
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream.takeUntil(destroyed());
    }
}
