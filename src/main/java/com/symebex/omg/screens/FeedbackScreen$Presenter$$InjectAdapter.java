/*
 * Builds FeedbackScreen.Presenter for the dependency graph. attach must run first: it resolves the
 * bindings for the action bar owner, the activity helper and the ViewPresenter members.
 * getDependencies then hands those bindings to the graph so they can be checked and linked.
 * Finally get constructs the presenter from the two resolved values and runs the supertype member
 * injection on it.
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

public final class FeedbackScreen$Presenter$$InjectAdapter extends Binding<FeedbackScreen.Presenter> implements Provider<FeedbackScreen.Presenter>, MembersInjector<FeedbackScreen.Presenter> {
  private Binding<ActionBarOwner> actionBar;
  private Binding<ActivityUtils> activityUtils;
  private Binding<ViewPresenter> supertype;

  public FeedbackScreen$Presenter$$InjectAdapter() {
    // The first key is the one used to construct the presenter; the members/ key is used when only
    // field injection is requested. true marks the binding as a singleton, matching the @Singleton
    // annotation on Presenter.
    super("com.symebex.omg.screens.FeedbackScreen$Presenter", "members/com.symebex.omg.screens.FeedbackScreen$Presenter", true, FeedbackScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", FeedbackScreen.Presenter.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", FeedbackScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", FeedbackScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(actionBar);
    getBindings.add(activityUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeedbackScreen.Presenter get() {
    FeedbackScreen.Presenter result = new FeedbackScreen.Presenter(actionBar.get(), activityUtils.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeedbackScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
