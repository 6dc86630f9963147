package com.symebex.omg.rx;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the work on a background thread and hands its results to the observer on the main thread.
 * All work shares one thread and runs in the order it is given, so a list read after a change
 * sees that change.
 */
public class ThreadedObservable<T> {

    /**
     * One thread is shared by every instance. A second thread would let a read overtake the write
     * it was meant to follow.
     */
    private static final Scheduler WORKER = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable work) {
            Thread thread = new Thread(work, "ThreadedObservable");
            // It is a daemon thread, so pending work never keeps the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }));

    /**
     * This subscribes at once, so the work is queued as soon as the object is built.
     */
    public ThreadedObservable(Observable.OnSubscribe<T> work, Observer<T> observer) {
        Observable.create(work)
                .subscribeOn(WORKER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
