/*
 * Dagger members-injection binding that gives SettingsView its SettingsScreen.Presenter.
 */
package com.symebex.omg.views;

import com.symebex.omg.screens.SettingsScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsView$$InjectAdapter extends Binding<SettingsView>
    implements MembersInjector<SettingsView> {
  private Binding<SettingsScreen.Presenter> presenter;

  public SettingsView$$InjectAdapter() {
    super(null, "members/com.symebex.omg.views.SettingsView", false, SettingsView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key is the binary class name, with $ for the nested Presenter class.
    presenter = (Binding<SettingsScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.SettingsScreen$Presenter", SettingsView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override
  public void injectMembers(SettingsView object) {
    // attach must already have run, or presenter is still null here.
    object.presenter = presenter.get();
  }

}
