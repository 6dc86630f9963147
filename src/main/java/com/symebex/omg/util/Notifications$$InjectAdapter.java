/*
 * Supplies Notifications objects to a Dagger 1 object graph. attach asks the linker for a Context
 * binding, getDependencies reports that binding, and get builds a Notifications from the resolved
 * Context. attach must run before get, or the context field is still null.
 */
package com.symebex.omg.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Notifications$$InjectAdapter extends Binding<Notifications> implements Provider<Notifications> {
  private Binding<Context> context;

  public Notifications$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, and get constructs a new
    // Notifications on every call.
    super("com.symebex.omg.util.Notifications", "members/com.symebex.omg.util.Notifications", false, Notifications.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", Notifications.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override public Notifications get() {
    return new Notifications(context.get());
  }
}
