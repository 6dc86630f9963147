package com.symebex.omg.rx;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the work on a background thread and hands its results to the observer on the main thread.
 */
public class ThreadedObservable<T> {

    public ThreadedObservable(Observable.OnSubscribe<T> work, Observer<T> observer) {
        Observable.create(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
