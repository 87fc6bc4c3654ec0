/*
 * Ends a Completable when its bound lifecycle stream emits ON_DESTROY. apply wraps the upstream
 * with takeUntil on a Completable derived from the shared BehaviorProcessor, so at that event the
 * upstream is disposed and the downstream completes. A BehaviorProcessor replays its latest value,
 * so applying this after ON_DESTROY was the last emitted event completes the stream at once.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.processors.BehaviorProcessor;

public class BindLifecycleCompletableTransformer implements CompletableTransformer {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleCompletableTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public BindLifecycleCompletableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.takeUntil(lifecycleBehavior
                .filter(lifecycleEvent -> lifecycleEvent == Lifecycle.Event.ON_DESTROY)
                .take(1L)//CompletableSource is OnComplete or OnError,so only take the first event.
                .flatMapCompletable(lifecycleEvent -> Completable.complete()));
    }
}
