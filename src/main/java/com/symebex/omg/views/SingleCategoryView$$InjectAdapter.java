/*
 * Dagger members-injection binding for SingleCategoryView. It injects the view's own presenter,
 * then delegates to the RefreshableView members binding for the inherited fields.
 */
package com.symebex.omg.views;

import com.symebex.omg.screens.SingleCategoryScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SingleCategoryView$$InjectAdapter extends Binding<SingleCategoryView>
    implements MembersInjector<SingleCategoryView> {
  private Binding<SingleCategoryScreen.Presenter> presenter;

  private Binding<RefreshableView> supertype;

  public SingleCategoryView$$InjectAdapter() {
    super(null, "members/com.symebex.omg.views.SingleCategoryView", false, SingleCategoryView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenter = (Binding<SingleCategoryScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.SingleCategoryScreen$Presenter", SingleCategoryView.class, getClass().getClassLoader());
    // Requested by its members/ key, because only field injection into the inherited part is
    // needed.
    supertype = (Binding<RefreshableView>) linker.requestBinding("members/com.symebex.omg.views.RefreshableView", SingleCategoryView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SingleCategoryView object) {
    object.presenter = presenter.get();
    // The supertype pass fills articlesService, activityUtils and flow, which the fetch methods in
    // SingleCategoryView rely on.
    supertype.injectMembers(object);
  }

}
