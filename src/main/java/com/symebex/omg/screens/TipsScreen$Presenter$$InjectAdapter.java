/*
 * Lets Dagger 1 build TipsScreen.Presenter. attach must run first to resolve the ActionBarOwner
 * and ActivityUtils bindings, plus the members binding for ViewPresenter. getDependencies reports
 * the first two for construction and the ViewPresenter binding for field injection. get passes the
 * two resolved values to the constructor in declaration order, then runs member injection through
 * the ViewPresenter binding before returning the presenter, which the third constructor flag marks
 * as a singleton.
 */
package com.symebex.omg.screens;

import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

public final class TipsScreen$Presenter$$InjectAdapter extends Binding<TipsScreen.Presenter> implements Provider<TipsScreen.Presenter>, MembersInjector<TipsScreen.Presenter> {
  private Binding<ActionBarOwner> actionBar;
  private Binding<ActivityUtils> activityUtils;
  private Binding<ViewPresenter> supertype;

  public TipsScreen$Presenter$$InjectAdapter() {
    super("com.symebex.omg.screens.TipsScreen$Presenter", "members/com.symebex.omg.screens.TipsScreen$Presenter", true, TipsScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", TipsScreen.Presenter.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", TipsScreen.Presenter.class, getClass().getClassLoader());
    // The flags mustHaveInjections false and library true let ViewPresenter have no injectable
    // members of its own.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", TipsScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(actionBar);
    getBindings.add(activityUtils);
    injectMembersBindings.add(supertype);
  }

  @Override public TipsScreen.Presenter get() {
    TipsScreen.Presenter result = new TipsScreen.Presenter(actionBar.get(), activityUtils.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TipsScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
