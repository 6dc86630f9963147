/*
 * Lets Dagger 1 build SingleCategoryScreen.Presenter without reflection. attach must run first: it
 * resolves each dependency to a Binding by its key string, and qualified keys carry the qualifier
 * annotation as a prefix. getDependencies then reports the eight constructor bindings for
 * construction and the Refreshable members binding for field injection, so the linker can check
 * and order them. get calls the constructor with the resolved values and then runs member
 * injection, so inherited injectable fields are filled before the presenter is returned.
 */
package com.symebex.omg.screens;

import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.data.Category;
import com.symebex.omg.screenstate.ScreenStateOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class SingleCategoryScreen$Presenter$$InjectAdapter extends Binding<SingleCategoryScreen.Presenter> implements Provider<SingleCategoryScreen.Presenter>, MembersInjector<SingleCategoryScreen.Presenter> {
  private Binding<SpiceManager> manager;
  private Binding<ArticlesService> articlesService;
  private Binding<ActionBarOwner> actionBar;
  private Binding<ActivityUtils> activityUtils;
  private Binding<Category> category;
  private Binding<ScreenStateOwner> sso;
  private Binding<Flow> flow;
  private Binding<Tracker> tracker;
  private Binding<Refreshable> supertype;

  public SingleCategoryScreen$Presenter$$InjectAdapter() {
    // The third argument marks the binding as a singleton, matching @Singleton on the Presenter
    // class.
    super("com.symebex.omg.screens.SingleCategoryScreen$Presenter", "members/com.symebex.omg.screens.SingleCategoryScreen$Presenter", true, SingleCategoryScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<SpiceManager>) linker.requestBinding("com.octo.android.robospice.SpiceManager", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    // The qualifier prefix selects the category that SingleCategoryScreen's module provides, not
    // an unqualified Category binding.
    category = (Binding<Category>) linker.requestBinding("@com.symebex.omg.screens.SingleCategoryScreen$CurrentCategory()/com.symebex.omg.data.Category", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    sso = (Binding<ScreenStateOwner>) linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    // The AppTracker qualifier picks the application-wide Tracker declared in Main.
    tracker = (Binding<Tracker>) linker.requestBinding("@com.symebex.omg.core.Main$AppTracker()/com.google.android.gms.analytics.Tracker", SingleCategoryScreen.Presenter.class, getClass().getClassLoader());
    // The two trailing flags are mustHaveInjections false and library true, so Refreshable is
    // accepted even if it declares no injectable members of its own.
    supertype = (Binding<Refreshable>) linker.requestBinding("members/com.symebex.omg.android.Refreshable", SingleCategoryScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(manager);
    getBindings.add(articlesService);
    getBindings.add(actionBar);
    getBindings.add(activityUtils);
    getBindings.add(category);
    getBindings.add(sso);
    getBindings.add(flow);
    getBindings.add(tracker);
    // The supertype goes into the members set, not the get set, because it is used only to inject
    // fields into an existing instance, never to construct one.
    injectMembersBindings.add(supertype);
  }

  @Override public SingleCategoryScreen.Presenter get() {
    // The argument order must follow the Presenter constructor's parameter order exactly; swapping
    // two bindings of different types fails at compile time, but it would not for two of the same
    // type.
    SingleCategoryScreen.Presenter result = new SingleCategoryScreen.Presenter(manager.get(), articlesService.get(), actionBar.get(), activityUtils.get(), category.get(), sso.get(), flow.get(), tracker.get());
    // Injection runs after construction, so inherited @Inject fields are still unset inside the
    // constructor.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SingleCategoryScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
