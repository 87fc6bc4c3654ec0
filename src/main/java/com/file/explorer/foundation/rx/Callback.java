/*
 * Observer base class whose subscribe and completion hooks do nothing, so subclasses only
 * implement onNext and onError.
 */
package com.file.explorer.foundation.rx;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class Callback<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
