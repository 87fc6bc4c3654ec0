package androidx.arch.support.rxjava;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CancellationException;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

/** Streams bound with RxLifecycle end when their component is destroyed, and not before. */
@RunWith(RobolectricTestRunner.class)
public class RxLifecycleTest {

    /** Wired like the app's BaseRxActivity. */
    public static class RxActivity extends ComponentActivity implements LifecycleComponent {
        public final LifecyclePublisher publisher = new LifecyclePublisher();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getLifecycle().addObserver(publisher);
        }

        @Override
        public LifecyclePublisher getLifeCyclePublisher() {
            return publisher;
        }
    }

    @Test
    public void boundStreamsEndAtDestroy() {
        ActivityController<RxActivity> controller = Robolectric.buildActivity(RxActivity.class).setup();
        RxLifecycle lifecycle = RxLifecycle.bind(controller.get());

        TestObserver<Object> observable = Observable.never().compose(lifecycle.withObservable()).test();
        TestSubscriber<Object> flowable = Flowable.never().compose(lifecycle.withFlowable()).test();
        TestObserver<Object> maybe = Maybe.never().compose(lifecycle.withMaybe()).test();
        TestObserver<Object> single = Single.never().compose(lifecycle.withSingle()).test();
        TestObserver<Void> completable = Completable.never().compose(lifecycle.withCompletable()).test();

        controller.pause().stop();
        observable.assertNotTerminated();
        single.assertNotTerminated();
        completable.assertNotTerminated();

        controller.destroy();
        observable.assertComplete();
        flowable.assertComplete();
        maybe.assertComplete();
        single.assertError(CancellationException.class);
        completable.assertComplete();
    }
}
