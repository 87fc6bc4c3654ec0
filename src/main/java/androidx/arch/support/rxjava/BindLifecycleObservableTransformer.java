package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Ties a Observable to the lifecycle events carried by the given processor: at ON_DESTROY the upstream
 * is disposed and the downstream completes.
 */
public class BindLifecycleObservableTransformer<T> implements ObservableTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleObservableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    private Flowable<Lifecycle.Event> destroyed() {
        return lifecycleBehavior
                .filter(lifecycleEvent -> lifecycleEvent == Lifecycle.Event.ON_DESTROY)
                .take(1L);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(destroyed().toObservable());
    }
}
