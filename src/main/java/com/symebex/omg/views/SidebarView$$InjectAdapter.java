/*
 * Dagger members-injection binding for SidebarView. attach resolves the OMGFlowOwner,
 * ScreenStateOwner and ActionBarOwner bindings, and injectMembers assigns their current values to
 * the view's fields.
 */
package com.symebex.omg.views;

import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.OMGFlowOwner;
import com.symebex.omg.screenstate.ScreenStateOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SidebarView$$InjectAdapter extends Binding<SidebarView>
    implements MembersInjector<SidebarView> {
  private Binding<OMGFlowOwner> presenter;

  private Binding<ScreenStateOwner> screenStateOwner;

  private Binding<ActionBarOwner> actionBarOwner;

  public SidebarView$$InjectAdapter() {
    super(null, "members/com.symebex.omg.views.SidebarView", false, SidebarView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The field called presenter carries the OMGFlowOwner binding, keyed by that class's full
    // name.
    presenter = (Binding<OMGFlowOwner>) linker.requestBinding("com.symebex.omg.core.OMGFlowOwner", SidebarView.class, getClass().getClassLoader());
    screenStateOwner = (Binding<ScreenStateOwner>) linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", SidebarView.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", SidebarView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go under injectMembersBindings because they are only used to fill fields.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(screenStateOwner);
    injectMembersBindings.add(actionBarOwner);
  }

  @Override
  public void injectMembers(SidebarView object) {
    // Assigns the fields in the order they were requested; attach must have run first.
    object.presenter = presenter.get();
    object.screenStateOwner = screenStateOwner.get();
    object.actionBarOwner = actionBarOwner.get();
  }

}
