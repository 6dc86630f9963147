/*
 * Builds ArticleScreen.Presenter inside Dagger's runtime graph. attach must run before anything
 * else: it asks the linker for one binding per constructor argument, ten in all, plus the members
 * binding of ViewPresenter. getDependencies reports those same bindings back so the graph can
 * check for cycles. get reads each dependency in constructor order, constructs the presenter, and
 * then runs injectMembers, which passes the object on to the ViewPresenter members binding. The
 * two qualified keys must equal the ones contributed by the ArticleScreen.DaggerModule adapter.
 */
package com.symebex.omg.screens;

import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.EventController;
import com.symebex.omg.core.OMGFlowOwner;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screenstate.ScreenStateOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

/**
 * A {@code Binding<ArticleScreen.Presenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * -Looking up instances using the factory class name.
 * -Loading @Inject/@Provides-annotated fields and methods
 */
@SuppressWarnings("hiding")
public final class ArticleScreen$Presenter$$InjectAdapter extends Binding<ArticleScreen.Presenter> implements Provider<ArticleScreen.Presenter>, MembersInjector<ArticleScreen.Presenter> {
  private Binding<String> startPath;
  private Binding<ActionBarOwner> actionBar;
  private Binding<ArticlesService> articlesService;
  private Binding<ViewContext> startViewContext;
  private Binding<Flow> flow;
  private Binding<SpiceManager> manager;
  private Binding<EventController> events;
  private Binding<OMGFlowOwner> presenter;
  private Binding<ScreenStateOwner> screenStateOwner;
  private Binding<ActivityUtils> activityUtils;
  private Binding<ViewPresenter> supertype;

  public ArticleScreen$Presenter$$InjectAdapter() {
    // Passes the provide key, the members key, a singleton flag set to true (matching the class's
    // @Singleton, so the graph keeps one instance) and the class that requires it.
    super("com.symebex.omg.screens.ArticleScreen$Presenter", "members/com.symebex.omg.screens.ArticleScreen$Presenter", true, ArticleScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Every request names Presenter as the requiring type, so the linker can report which class
    // needed a missing key. It also passes this adapter's class loader, which is used to load
    // further adapters.
    startPath = (Binding<String>) linker.requestBinding("@com.symebex.omg.screens.ArticleScreen$StartPath()/java.lang.String", ArticleScreen.Presenter.class, getClass().getClassLoader());
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", ArticleScreen.Presenter.class, getClass().getClassLoader());
    articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", ArticleScreen.Presenter.class, getClass().getClassLoader());
    startViewContext = (Binding<ViewContext>) linker.requestBinding("@com.symebex.omg.screens.ArticleScreen$IssuingScreen()/com.symebex.omg.ViewContext", ArticleScreen.Presenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", ArticleScreen.Presenter.class, getClass().getClassLoader());
    manager = (Binding<SpiceManager>) linker.requestBinding("com.octo.android.robospice.SpiceManager", ArticleScreen.Presenter.class, getClass().getClassLoader());
    events = (Binding<EventController>) linker.requestBinding("com.symebex.omg.core.EventController", ArticleScreen.Presenter.class, getClass().getClassLoader());
    presenter = (Binding<OMGFlowOwner>) linker.requestBinding("com.symebex.omg.core.OMGFlowOwner", ArticleScreen.Presenter.class, getClass().getClassLoader());
    screenStateOwner = (Binding<ScreenStateOwner>) linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", ArticleScreen.Presenter.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", ArticleScreen.Presenter.class, getClass().getClassLoader());
    // This request is for a members binding of the superclass, not a provided instance. It uses
    // the longer requestBinding overload, which passes two extra flags.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", ArticleScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings. The superclass binding goes into the members
    // set, because only injectMembers uses it.
    getBindings.add(startPath);
    getBindings.add(actionBar);
    getBindings.add(articlesService);
    getBindings.add(startViewContext);
    getBindings.add(flow);
    getBindings.add(manager);
    getBindings.add(events);
    getBindings.add(presenter);
    getBindings.add(screenStateOwner);
    getBindings.add(activityUtils);
    injectMembersBindings.add(supertype);
  }

  @Override public ArticleScreen.Presenter get() {
    // Arguments are positional and must follow the Presenter constructor's parameter order.
    // Reordering the @Inject constructor without updating this line would hand values to the wrong
    // parameters or fail to compile.
    ArticleScreen.Presenter result = new ArticleScreen.Presenter(startPath.get(), actionBar.get(), articlesService.get(), startViewContext.get(), flow.get(), manager.get(), events.get(), presenter.get(), screenStateOwner.get(), activityUtils.get());
    // Superclass members are injected only after construction, so the constructor body cannot rely
    // on them.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ArticleScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
