package com.symebex.omg.util;

import com.symebex.omg.core.ActivityUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for the injections required by {@link Intents}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class Intents$$InjectAdapter extends Binding<Intents> implements Provider<Intents> {
  private Binding<ActivityUtils> activityUtils;

  public Intents$$InjectAdapter() {
    super("com.symebex.omg.util.Intents", "members/com.symebex.omg.util.Intents", false, Intents.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", Intents.class, getClass().getClassLoader());
  }

  /**
   * Adds the binding's dependencies to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activityUtils);
  }

  /**
   * Returns a new instance built from the bound dependencies.
   */
  @Override
  public Intents get() {
    Intents result = new Intents(activityUtils.get());
    return result;
  }

}
