/*
 * Gives Rx chains two kinds of helpers: per-instance transformers that stop a stream on lifecycle
 * events from a LifecyclePublisher, and static transformers that move work to the IO scheduler and
 * deliver results on the Android main thread. bind takes the publisher from a LifecycleComponent,
 * and every with* and as* method reads that publisher's single BehaviorProcessor, so all streams
 * bound through one instance react to the same events. The dispatcher transformers hold no state,
 * which is why three of them are kept as shared static instances.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Rx
 */
public class RxLifecycle {

    /**
     * One instance serves every element type because these transformers only change threads and
     * never touch items; applySchedulerSingle and applySchedulerObservable cast them to the
     * requested type.
     */
    public final static SingleDispatcherTransformer<?> SINGLE_DISPATCHER = new SingleDispatcherTransformer<>();
    public final static ObservableDispatchTransformer<?> OBSERVABLE_DISPATCHER = new ObservableDispatchTransformer<>();
    public final static CompletableDispatcherTransformer COMPLETABLE_DISPATCHER = new CompletableDispatcherTransformer();

    public final LifecyclePublisher lifecyclePublisher;


    /**
     * Each call creates a new wrapper, but wrappers for the same component share its publisher and
     * so see identical events.
     */
    public static RxLifecycle bind(LifecycleComponent component) {
        return new RxLifecycle(component.getLifeCyclePublisher());
    }

    /**
     * Returns the processor itself typed as a Flowable, so each subscriber first gets the last
     * recorded event, if there is one.
     */
    public Flowable<Lifecycle.Event> asFlowable() {
        return lifecyclePublisher.getBehavior();
    }

    public Observable<Lifecycle.Event> asObservable() {
        return lifecyclePublisher.getBehavior().toObservable();
    }

    /**
     * Each with* call builds a fresh transformer over the same processor; the Completable variant
     * ends the stream at ON_DESTROY.
     */
    public CompletableTransformer withCompletable() {
        return new BindLifecycleCompletableTransformer(lifecyclePublisher.getBehavior());
    }

    public <T> FlowableTransformer<T, T> withFlowable() {
        return new BindLifecycleFlowableTransformer<>(lifecyclePublisher.getBehavior());
    }

    public <T> MaybeTransformer<T, T> withMaybe() {
        return new BindLifecycleMaybeTransformer<>(lifecyclePublisher.getBehavior());
    }

    public <T> ObservableTransformer<T, T> withObservable() {
        return new BindLifecycleObservableTransformer<>(lifecyclePublisher.getBehavior());
    }

    public <T> SingleTransformer<T, T> withSingle() {
        return new BindLifecycleSingleTransformer<>(lifecyclePublisher.getBehavior());
    }


    public static CompletableDispatcherTransformer applySchedulerCompletable() {
        return COMPLETABLE_DISPATCHER;
    }

    /**
     * Unlike the Completable, Single and Observable variants, the Flowable and Maybe variants
     * allocate a new transformer on every call.
     */
    public static <T> FlowDispatcherTransformer<T> applySchedulerFlow() {
        return new FlowDispatcherTransformer<>();
    }

    public static <T> MaybeDispatcherTransformer<T> applySchedulerMaybe() {
        return new MaybeDispatcherTransformer<>();
    }

    @SuppressWarnings({"unchecked"})
    public static <T> ObservableDispatchTransformer<T> applySchedulerObservable() {
        return (ObservableDispatchTransformer<T>) OBSERVABLE_DISPATCHER;
    }

    @SuppressWarnings({"unchecked"})
    public static <T> SingleTransformer<T, T> applySchedulerSingle() {
        return (SingleTransformer<T, T>) SINGLE_DISPATCHER;
    }


    public RxLifecycle(@NonNull LifecyclePublisher lifecyclePublisher) {
        this.lifecyclePublisher = lifecyclePublisher;
    }

    /**
     * Always throws, so an instance can only be made with a publisher.
     */
    public RxLifecycle() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * subscribeOn runs the subscription and upstream work on the IO pool, and observeOn hands each
     * result to the main thread; the four classes below use the same pair.
     */
    public static class MaybeDispatcherTransformer<T> implements MaybeTransformer<T, T> {
        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class FlowDispatcherTransformer<T> implements FlowableTransformer<T, T> {

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class CompletableDispatcherTransformer implements CompletableTransformer {

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    public static class SingleDispatcherTransformer<T> implements SingleTransformer<T, T> {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class ObservableDispatchTransformer<T> implements ObservableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(@io.reactivex.annotations.NonNull Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

}
