/*
 * Dagger members-injection binding for RefreshableView. attach asks the linker for the
 * ArticlesService, ActivityUtils and Flow bindings by key, and getDependencies reports them.
 * injectMembers copies each binding's current value into the view's fields. attach must run before
 * injectMembers, because the three binding fields stay null until then.
 */
package com.symebex.omg.views;

import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

public final class RefreshableView$$InjectAdapter extends Binding<RefreshableView>
    implements MembersInjector<RefreshableView> {
  private Binding<ArticlesService> articlesService;

  private Binding<ActivityUtils> activityUtils;

  private Binding<Flow> flow;

  public RefreshableView$$InjectAdapter() {
    // A null provide key with a members/ key means this binding fills fields on an existing
    // instance and never constructs one; false marks it as not a singleton.
    super(null, "members/com.symebex.omg.views.RefreshableView", false, RefreshableView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", RefreshableView.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", RefreshableView.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", RefreshableView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The three go under injectMembersBindings, not getBindings, because they are used only for
    // field injection.
    injectMembersBindings.add(articlesService);
    injectMembersBindings.add(activityUtils);
    injectMembersBindings.add(flow);
  }

  @Override
  public void injectMembers(RefreshableView object) {
    object.articlesService = articlesService.get();
    object.activityUtils = activityUtils.get();
    object.flow = flow.get();
  }

}
