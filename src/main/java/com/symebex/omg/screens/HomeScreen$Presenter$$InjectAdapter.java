/*
 * Builds HomeScreen.Presenter for the dependency graph. attach resolves one binding per
 * constructor parameter plus the ViewPresenter members binding. getDependencies gives the five
 * constructor bindings to the graph as get dependencies and the supertype binding as a members
 * dependency. get constructs the presenter from the five resolved values and then injects the
 * supertype members.
 */
package com.symebex.omg.screens;

import android.content.SharedPreferences;

import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.screenstate.ScreenStateOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

public final class HomeScreen$Presenter$$InjectAdapter extends Binding<HomeScreen.Presenter> implements Provider<HomeScreen.Presenter>, MembersInjector<HomeScreen.Presenter> {
  private Binding<ActionBarOwner> actionBar;
  private Binding<HomeScreen.ScreenStateOwnerProxy> ssoProxy;
  private Binding<ScreenStateOwner> screenStateOwner;
  private Binding<SharedPreferences> prefs;
  private Binding<ViewContext> startContext;
  private Binding<ViewPresenter> supertype;

  public HomeScreen$Presenter$$InjectAdapter() {
    super("com.symebex.omg.screens.HomeScreen$Presenter", "members/com.symebex.omg.screens.HomeScreen$Presenter", true, HomeScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", HomeScreen.Presenter.class, getClass().getClassLoader());
    ssoProxy = (Binding<HomeScreen.ScreenStateOwnerProxy>) linker.requestBinding("com.symebex.omg.screens.HomeScreen$ScreenStateOwnerProxy", HomeScreen.Presenter.class, getClass().getClassLoader());
    screenStateOwner = (Binding<ScreenStateOwner>) linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", HomeScreen.Presenter.class, getClass().getClassLoader());
    prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", HomeScreen.Presenter.class, getClass().getClassLoader());
    // The start context is requested under the StartingContext-qualified key. It therefore
    // resolves to the value from HomeScreen.DaggerModule.provideStartingContext rather than to any
    // unqualified ViewContext.
    startContext = (Binding<ViewContext>) linker.requestBinding("@com.symebex.omg.screens.HomeScreen$StartingContext()/com.symebex.omg.ViewContext", HomeScreen.Presenter.class, getClass().getClassLoader());
    // The trailing false and true say that this members binding need not have injectable members
    // and may be a library binding.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", HomeScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(actionBar);
    getBindings.add(ssoProxy);
    getBindings.add(screenStateOwner);
    getBindings.add(prefs);
    getBindings.add(startContext);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeScreen.Presenter get() {
    // The argument order must match the presenter's constructor: action bar, proxy, state owner,
    // preferences, start context.
    HomeScreen.Presenter result = new HomeScreen.Presenter(actionBar.get(), ssoProxy.get(), screenStateOwner.get(), prefs.get(), startContext.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
