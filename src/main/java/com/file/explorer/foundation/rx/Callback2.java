/*
 * SingleObserver base class that logs, on subscription, whether the given Disposable is already
 * disposed, and leaves onSuccess and onError to subclasses.
 */
package com.file.explorer.foundation.rx;

import androidx.arch.log.track.LogTracker;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class Callback2<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
        LogTracker.d("Single onSubscribe is Disposable:" + d.isDisposed());
    }

}
