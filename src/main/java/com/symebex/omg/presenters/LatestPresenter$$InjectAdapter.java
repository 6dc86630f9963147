package com.symebex.omg.presenters;

import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.IsInPager;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.HomeScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class LatestPresenter$$InjectAdapter extends Binding<LatestPresenter> implements Provider<LatestPresenter>, MembersInjector<LatestPresenter> {
  private Binding<ActionBarOwner> actionBar;
  private Binding<SpiceManager> manager;
  private Binding<IsInPager.Adapter> pagerAdapter;
  private Binding<HomeScreen.ScreenStateOwnerProxy> ssoProxy;
  private Binding<ArticlesService> articlesService;
  private Binding<ActivityUtils> activityUtils;
  private Binding<Flow> flow;
  private Binding<Tracker> tracker;
  private Binding<Refreshable> supertype;

  public LatestPresenter$$InjectAdapter() {
    super("com.symebex.omg.presenters.LatestPresenter", "members/com.symebex.omg.presenters.LatestPresenter", true, LatestPresenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", LatestPresenter.class, getClass().getClassLoader());
    manager = (Binding<SpiceManager>) linker.requestBinding("com.octo.android.robospice.SpiceManager", LatestPresenter.class, getClass().getClassLoader());
    pagerAdapter = (Binding<IsInPager.Adapter>) linker.requestBinding("com.symebex.omg.android.IsInPager$Adapter", LatestPresenter.class, getClass().getClassLoader());
    ssoProxy = (Binding<HomeScreen.ScreenStateOwnerProxy>) linker.requestBinding("com.symebex.omg.screens.HomeScreen$ScreenStateOwnerProxy", LatestPresenter.class, getClass().getClassLoader());
    articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", LatestPresenter.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", LatestPresenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", LatestPresenter.class, getClass().getClassLoader());
    tracker = (Binding<Tracker>) linker.requestBinding("@com.symebex.omg.core.Main$AppTracker()/com.google.android.gms.analytics.Tracker", LatestPresenter.class, getClass().getClassLoader());
    supertype = (Binding<Refreshable>) linker.requestBinding("members/com.symebex.omg.android.Refreshable", LatestPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(actionBar);
    getBindings.add(manager);
    getBindings.add(pagerAdapter);
    getBindings.add(ssoProxy);
    getBindings.add(articlesService);
    getBindings.add(activityUtils);
    getBindings.add(flow);
    getBindings.add(tracker);
    injectMembersBindings.add(supertype);
  }

  @Override public LatestPresenter get() {
    LatestPresenter result = new LatestPresenter(actionBar.get(), manager.get(), pagerAdapter.get(), ssoProxy.get(), articlesService.get(), activityUtils.get(), flow.get(), tracker.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LatestPresenter object) {
    supertype.injectMembers(object);
  }
}
