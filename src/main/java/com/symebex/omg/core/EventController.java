/*
 * Singleton navigation event bus. sendNavigationEvent pushes COMMENT_BACK or ARTICLE_BACK into a
 * PublishSubject, which delivers each event only to observers already subscribed at that moment.
 */
package com.symebex.omg.core;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.subjects.PublishSubject;

@Singleton
public class EventController {

    public enum NavigationEvents {
        COMMENT_BACK, ARTICLE_BACK
    }

    final PublishSubject<NavigationEvents> navigationEventsObservable = PublishSubject.create();

    @Inject
    public EventController() {
    }

    public void sendNavigationEvent(NavigationEvents navigationEvent) {
        navigationEventsObservable.onNext(navigationEvent);
    }

    public final PublishSubject<NavigationEvents> getNavigationEventsObservable() {
        return navigationEventsObservable;
    }
}
