/*
 * Fills the three injected fields of an ArticleView from the dependency graph. attach looks up a
 * binding for each field's type by its key string. getDependencies then reports those bindings as
 * members-injection dependencies so the graph can link and check them. injectMembers finally asks
 * each binding for an instance and writes it into the view. The calls must come in that order,
 * since injectMembers dereferences the fields that attach sets.
 */
package com.symebex.omg.views;

import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A <a href="http://google.github.io/dagger">Dagger</a> members injector for {@link ArticleView}.
 */
public final class ArticleView$$InjectAdapter extends Binding<ArticleView> implements MembersInjector<ArticleView> {
  private Binding<ArticlesService> articlesService;

  private Binding<ArticleScreen.Presenter> presenter;

  private Binding<ActivityUtils> activityUtils;

  public ArticleView$$InjectAdapter() {
    // The null provide key and false singleton flag make this a members-only binding under the
    // "members/" key: it fills an existing view rather than creating one.
    super(null, "members/com.symebex.omg.views.ArticleView", false, ArticleView.class);
  }

  @Override public void attach(Linker linker) {
    articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", ArticleView.class, getClass().getClassLoader());
    // Nested types use '$' in their key, so the key must match the class's binary name.
    presenter = (Binding<ArticleScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.ArticleScreen$Presenter", ArticleView.class, getClass().getClassLoader());
    activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", ArticleView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(articlesService);
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(activityUtils);
  }

  @Override public void injectMembers(ArticleView object) {
    object.articlesService = articlesService.get();
    object.presenter = presenter.get();
    object.activityUtils = activityUtils.get();
  }
}
