/*
 * Builds CommentScreen.Presenter for the injector. attach must run first: it looks up each
 * constructor dependency and the ViewPresenter members binding by key and stores them in fields.
 * Until then those fields are null, and both get and getDependencies read them. get takes each
 * dependency's current value in constructor order, constructs the presenter, and then runs members
 * injection for its ViewPresenter part.
 */
package com.symebex.omg.screens;

import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.EventController;
import com.symebex.omg.core.OMGFlowOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

/**
 * A binding for {@code com.symebex.omg.screens.CommentScreen$Presenter}'s constructor with
 * dependencies {@code java.lang.String, com.symebex.omg.android.ActionBarOwner, com.symebex.omg.core.ActivityUtils, com.symebex.omg.ViewContext, com.symebex.omg.core.EventController, flow.Flow, com.symebex.omg.core.OMGFlowOwner} and members injections for
 * {@code mortar.ViewPresenter}.
 */
public final class CommentScreen$Presenter$$InjectAdapter extends Binding<CommentScreen.Presenter> implements Provider<CommentScreen.Presenter>, MembersInjector<CommentScreen.Presenter> {
  /**
   * Requested under the plain java.lang.String key, so the graph's binding for that key supplies
   * the article path.
   */
  private Binding<String> articlePath;
  private Binding<ActionBarOwner> actionBar;
  private Binding<ActivityUtils> activityUtils;
  private Binding<ViewContext> viewContext;
  private Binding<EventController> events;
  private Binding<Flow> flow;
  private Binding<OMGFlowOwner> presenter;
  private Binding<ViewPresenter> supertype;

  public CommentScreen$Presenter$$InjectAdapter() {
    // Arguments are the provide key, the members key, a singleton flag set to true to match the
    // @Singleton on the presenter, and the presenter class.
    super("com.symebex.omg.screens.CommentScreen$Presenter", "members/com.symebex.omg.screens.CommentScreen$Presenter", true, CommentScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    articlePath = (Binding<String>) linker.requestBinding("java.lang.String", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    viewContext = (Binding<ViewContext>) linker.requestBinding("com.symebex.omg.ViewContext", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    events = (Binding<EventController>) linker.requestBinding("com.symebex.omg.core.EventController", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    presenter = (Binding<OMGFlowOwner>) linker.requestBinding("com.symebex.omg.core.OMGFlowOwner", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // Unlike the other requests, this one passes false then true as its extra flags. That relaxes
    // what the linker demands of the ViewPresenter members binding.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", CommentScreen.Presenter.class, CommentScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at injection time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into the get set and the supertype into the members set, so the
    // graph can check each kind separately.
    getBindings.add(articlePath);
    getBindings.add(actionBar);
    getBindings.add(activityUtils);
    getBindings.add(viewContext);
    getBindings.add(events);
    getBindings.add(flow);
    getBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public CommentScreen.Presenter get() {
    // Argument order must match the Presenter constructor: path, action bar, activity utils, view
    // context, events, flow, flow owner.
    CommentScreen.Presenter result = new CommentScreen.Presenter(articlePath.get(), actionBar.get(), activityUtils.get(), viewContext.get(), events.get(), flow.get(), presenter.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommentScreen.Presenter object) {
    // Only the ViewPresenter part is member-injected; every field of the presenter itself comes
    // through the constructor.
    supertype.injectMembers(object);
  }

}
