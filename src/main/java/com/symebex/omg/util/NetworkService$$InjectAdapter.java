package com.symebex.omg.util;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for the injections required by {@link NetworkService}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NetworkService$$InjectAdapter extends Binding<NetworkService> implements Provider<NetworkService> {
  private Binding<ConnectivityManager> connectivityManager;
  private Binding<SharedPreferences> preferences;

  public NetworkService$$InjectAdapter() {
    super("com.symebex.omg.util.NetworkService", "members/com.symebex.omg.util.NetworkService", false, NetworkService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    connectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", NetworkService.class, getClass().getClassLoader());
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", NetworkService.class, getClass().getClassLoader());
  }

  /**
   * Adds the binding's dependencies to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(connectivityManager);
    getBindings.add(preferences);
  }

  /**
   * Returns a new instance built from the bound dependencies.
   */
  @Override
  public NetworkService get() {
    NetworkService result = new NetworkService(connectivityManager.get(), preferences.get());
    return result;
  }

}
