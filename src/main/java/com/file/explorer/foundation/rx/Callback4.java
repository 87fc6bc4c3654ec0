/*
 * MaybeObserver base class with an empty subscribe hook; subclasses implement onSuccess, onError
 * and onComplete.
 */
package com.file.explorer.foundation.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class Callback4<T> implements MaybeObserver<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

}
