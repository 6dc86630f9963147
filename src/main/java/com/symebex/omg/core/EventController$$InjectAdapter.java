/*
 * Dagger binding that creates EventController through its no-argument constructor; the true flag
 * marks the binding as singleton, matching the class annotation.
 */
package com.symebex.omg.core;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class EventController$$InjectAdapter extends Binding<EventController> implements Provider<EventController> {

    public EventController$$InjectAdapter() {
        super("com.symebex.omg.core.EventController", "members/com.symebex.omg.core.EventController", true, EventController.class);
    }

    @Override
    public EventController get() {
        EventController result = new EventController();
        return result;
    }

}
