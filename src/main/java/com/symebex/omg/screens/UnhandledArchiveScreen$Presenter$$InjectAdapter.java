/*
 * Builds UnhandledArchiveScreen.Presenter for the injector and records what it depends on. attach
 * must run first: it looks up one binding per constructor argument plus a members binding for the
 * ViewPresenter supertype, and until then every field is null. get() then reads each binding in
 * the exact order of the Presenter constructor's parameters, creates the presenter and passes it
 * to injectMembers, which only injects the supertype's members. getDependencies reports the same
 * bindings so the graph can be checked and linked.
 */
package com.symebex.omg.screens;

import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screenstate.ScreenStateOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

// Presenter$$InjectAdapter
public final class UnhandledArchiveScreen$Presenter$$InjectAdapter extends Binding<UnhandledArchiveScreen.Presenter> implements MembersInjector<UnhandledArchiveScreen.Presenter>, Provider<UnhandledArchiveScreen.Presenter>
{
  /**
   * Each field is filled by attach and read by get() or getDependencies.
   */
  private Binding<ActivityUtils> activityUtils;
  private Binding<ScreenStateOwner> screenStateOwner;
  private Binding<SpiceManager> manager;
  private Binding<String> archiveName;
  private Binding<String> archivePath;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<Flow> flow;
  private Binding<ArticlesService> articlesService;
  private Binding<Boolean> isIndex;
  private Binding<Integer> page;
  private Binding<ViewPresenter> supertype;
  
  public UnhandledArchiveScreen$Presenter$$InjectAdapter() {
    // Provide key and members key for Presenter; true makes the binding a singleton, matching
    // @Singleton on the class.
    super("com.symebex.omg.screens.UnhandledArchiveScreen$Presenter", "members/com.symebex.omg.screens.UnhandledArchiveScreen$Presenter", true, com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class);
  }
  
  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activityUtils = (Binding<ActivityUtils>)linker.requestBinding("com.symebex.omg.core.ActivityUtils", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    screenStateOwner = (Binding<ScreenStateOwner>)linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    manager = (Binding<SpiceManager>)linker.requestBinding("com.octo.android.robospice.SpiceManager", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    // These qualified keys must match the strings the module adapter contributes; the page binding
    // below uses the ArchivePage key.
    archiveName = (Binding<String>)linker.requestBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchiveName()/java.lang.String", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    archivePath = (Binding<String>)linker.requestBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchivePath()/java.lang.String", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>)linker.requestBinding("com.symebex.omg.android.ActionBarOwner", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>)linker.requestBinding("flow.Flow", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    articlesService = (Binding<ArticlesService>)linker.requestBinding("com.symebex.omg.data.ArticlesService", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    isIndex = (Binding<Boolean>)linker.requestBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$IsIndex()/java.lang.Boolean", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    page = (Binding<Integer>)linker.requestBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchivePage()/java.lang.Integer", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader());
    // The two extra flags say the supertype need not have injectable members (false) and may come
    // from a library (true), so a ViewPresenter without @Inject fields still links.
    supertype = (Binding<ViewPresenter>)linker.requestBinding("members/mortar.ViewPresenter", com.symebex.omg.screens.UnhandledArchiveScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }
  
  /**
   * Used internally to retrieve dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in the first set because they are needed to create the object; the
    // supertype goes in the second because it only injects members afterward.
    getBindings.add(activityUtils);
    getBindings.add(screenStateOwner);
    getBindings.add(manager);
    getBindings.add(archiveName);
    getBindings.add(archivePath);
    getBindings.add(actionBarOwner);
    getBindings.add(flow);
    getBindings.add(articlesService);
    getBindings.add(isIndex);
    getBindings.add(page);
    injectMembersBindings.add(supertype);
  }
  
  /**
   * Returns a fully-initialized instance of {@code Presenter}.
   * This injects its members as well.
   */
  @Override
  public UnhandledArchiveScreen.Presenter get() {
    // Argument order must follow the constructor exactly: two Strings sit next to each other, so
    // swapping archiveName and archivePath would still compile. isIndex is unboxed to match the
    // primitive boolean parameter.
    UnhandledArchiveScreen.Presenter result = new UnhandledArchiveScreen.Presenter(activityUtils.get(), screenStateOwner.get(), manager.get(), archiveName.get(), archivePath.get(), actionBarOwner.get(), flow.get(), articlesService.get(), isIndex.get().booleanValue(), page.get());
    injectMembers(result);
    return result;
  }
  
  /**
   * Injects the supertype's members into {@code object}.
   */
  @Override
  public void injectMembers(UnhandledArchiveScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
