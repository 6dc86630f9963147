package com.symebex.omg.rx;

import rx.Observer;

/**
 * Observer that ignores every call; callers override only what they need.
 */
public class SimpleObserver<T> implements Observer<T> {
    /**
     * Errors are dropped as well, so override onError to see them.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
