package com.symebex.omg.screens;

import com.symebex.omg.android.ActionBarOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

/**
 * A binding for {@code com.symebex.omg.screens.CategoriesScreen$Presenter}'s constructor with
 * dependencies {@code com.symebex.omg.android.ActionBarOwner} and members injections for
 * {@code mortar.ViewPresenter}.
 */
public final class CategoriesScreen$Presenter$$InjectAdapter extends Binding<CategoriesScreen.Presenter> implements Provider<CategoriesScreen.Presenter>, MembersInjector<CategoriesScreen.Presenter> {
  private Binding<ActionBarOwner> actionBar;
  private Binding<ViewPresenter> supertype;

  public CategoriesScreen$Presenter$$InjectAdapter() {
    // The third argument marks the binding as singleton, matching @Singleton on Presenter, so each
    // graph builds at most one Presenter.
    super("com.symebex.omg.screens.CategoriesScreen$Presenter", "members/com.symebex.omg.screens.CategoriesScreen$Presenter", true, CategoriesScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", CategoriesScreen.Presenter.class, CategoriesScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // Only ViewPresenter's members are requested. The trailing flags let ViewPresenter link even
    // if it declares no injected fields.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", CategoriesScreen.Presenter.class, CategoriesScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at injection time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies and member dependencies are reported separately, so the linker can
    // tell what construction needs from what member injection needs.
    getBindings.add(actionBar);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public CategoriesScreen.Presenter get() {
    // The constructor dependency is resolved first and members are injected second.
    // ViewPresenter's fields are therefore set before the instance is returned.
    CategoriesScreen.Presenter result = new CategoriesScreen.Presenter(actionBar.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategoriesScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
