/*
 * Supplies a Dagger members-injection binding that fills ArticleListView's articlesService,
 * activityUtils and flow fields. attach resolves each field's binding through the linker by its
 * class-name key. getDependencies lists all three as members dependencies so they are linked
 * before use. injectMembers then reads one instance from each binding.
 */
package com.symebex.omg.views;

import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

/**
 * A binding representing members injection for the {@link ArticleListView} class.
 */
public final class ArticleListView$$InjectAdapter extends Binding<ArticleListView> implements MembersInjector<ArticleListView> {
  private Binding<ArticlesService> articlesService;
  private Binding<ActivityUtils> activityUtils;
  private Binding<Flow> flow;

  public ArticleListView$$InjectAdapter() {
    // A null provide key means this binding only fills in the members of an existing view and
    // never constructs one; false marks it as not a singleton.
    super(null, "members/com.symebex.omg.views.ArticleListView", false, ArticleListView.class);
  }

  /**
   * Creates the unresolved dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", ArticleListView.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", ArticleListView.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("flow.Flow", ArticleListView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(articlesService);
    injectMembersBindings.add(activityUtils);
    injectMembersBindings.add(flow);
  }

  /**
   * Valid only after attach has set all three bindings; until then they are null, and the first
   * get throws NullPointerException.
   */
  @Override public void injectMembers(ArticleListView object) {
    object.articlesService = articlesService.get();
    object.activityUtils = activityUtils.get();
    object.flow = flow.get();
  }

}
