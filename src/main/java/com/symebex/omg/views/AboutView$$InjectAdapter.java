/*
 * Supplies a Dagger members-injection binding for AboutView. attach asks the linker for the
 * AboutScreen.Presenter binding, and getDependencies reports it as a members dependency.
 * injectMembers then copies that binding's instance into the view's presenter field, so attach has
 * to run before injectMembers.
 */
package com.symebex.omg.views;

import com.symebex.omg.screens.AboutScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing members injection for the {@link AboutView} class.
 */
public final class AboutView$$InjectAdapter extends Binding<AboutView> implements MembersInjector<AboutView> {
  private Binding<AboutScreen.Presenter> presenter;

  public AboutView$$InjectAdapter() {
    // A null provide key means this binding only fills in an existing AboutView and never
    // constructs one; false marks it as not a singleton.
    super(null, "members/com.symebex.omg.views.AboutView", false, AboutView.class);
  }

  /**
   * Creates the unresolved dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    presenter = (Binding<AboutScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.AboutScreen$Presenter", AboutView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override public void injectMembers(AboutView object) {
    object.presenter = presenter.get();
  }

}
