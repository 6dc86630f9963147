/*
 * Supplies a CategoriesView with its screen presenter and Flow navigator from the dependency
 * graph. attach resolves both bindings by key, getDependencies reports them as members-injection
 * dependencies so linking can check them, and injectMembers assigns an instance from each to the
 * view's fields. attach must run before injectMembers, which reads the bindings it stores.
 */
package com.symebex.omg.views;

import com.symebex.omg.screens.CategoriesScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

/**
 * A <a href="http://google.github.io/dagger">Dagger</a> members injector for {@link CategoriesView}.
 */
public final class CategoriesView$$InjectAdapter extends Binding<CategoriesView> implements MembersInjector<CategoriesView> {
  private Binding<CategoriesScreen.Presenter> presenter;

  private Binding<Flow> flow;

  public CategoriesView$$InjectAdapter() {
    // A null provide key marks this as a members-only binding that fills an existing view.
    super(null, "members/com.symebex.omg.views.CategoriesView", false, CategoriesView.class);
  }

  @Override public void attach(Linker linker) {
    presenter = (Binding<CategoriesScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.CategoriesScreen$Presenter", CategoriesView.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", CategoriesView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(flow);
  }

  @Override public void injectMembers(CategoriesView object) {
    object.presenter = presenter.get();
    object.flow = flow.get();
  }
}
