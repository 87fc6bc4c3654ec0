/*
 * CompletableObserver base class with an empty subscribe hook, leaving onComplete and onError to
 * subclasses.
 */
package com.file.explorer.foundation.rx;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class Callback3 implements CompletableObserver {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }
}
