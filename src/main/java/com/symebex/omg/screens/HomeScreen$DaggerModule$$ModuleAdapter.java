/*
 * Registers HomeScreen.DaggerModule with the dependency graph. getBindings contributes three
 * provider bindings, each keyed by the type it supplies, and each adapter's get forwards to the
 * matching @Provides method on the module instance it was given. Only the pager-strip adapter has
 * a dependency. Its attach resolves the HomeScreen presenter binding and getDependencies reports
 * it. Its get then passes the resolved presenter to providePagerStrip, so attach must run before
 * get.
 */
package com.symebex.omg.screens;

import com.symebex.omg.ViewContext;
import com.symebex.omg.android.IsInPager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class HomeScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<HomeScreen.DaggerModule> {
  /**
   * Each entry is a members-injection key for one type in the module's injects list; the members/
   * prefix marks field injection as opposed to construction.
   */
  private static final String[] INJECTS = { "members/com.symebex.omg.views.LatestView", "members/com.symebex.omg.views.StarredView", "members/com.symebex.omg.views.UnreadView", "members/com.symebex.omg.adapters.HomeViewAdapter", "members/com.symebex.omg.views.HomeView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HomeScreen$DaggerModule$$ModuleAdapter() {
    super(HomeScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, HomeScreen.DaggerModule module) {
    // This key puts the StartingContext qualifier ahead of the type name. It therefore satisfies
    // only injection points annotated with that qualifier, not a plain ViewContext request.
    map.contributeProvidesBinding("@com.symebex.omg.screens.HomeScreen$StartingContext()/com.symebex.omg.ViewContext", new ProvideStartingContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.android.IsInPager$Adapter", new ProvidePagerStripProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.screens.HomeScreen$ScreenStateOwnerProxy", new ProvideScreenStateOwnerProxyProvidesAdapter(module));
  }

  /**
   * A {@code @Provides}-annotated {@code @Provider} method implementation.
   */
  public static final class ProvidePagerStripProvidesAdapter extends ProvidesBinding<IsInPager.Adapter> implements Provider<IsInPager.Adapter> {
    private final HomeScreen.DaggerModule module;
    private Binding<HomeScreen.Presenter> presenter;

    public ProvidePagerStripProvidesAdapter(HomeScreen.DaggerModule module) {
      // The arguments are the provided key, true for a singleton (matching @Singleton on the
      // method), and the module class and method name that identify where the binding comes from.
      super("com.symebex.omg.android.IsInPager$Adapter", true, "com.symebex.omg.screens.HomeScreen.DaggerModule", "providePagerStrip");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      presenter = (Binding<HomeScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.HomeScreen$Presenter", HomeScreen.DaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenter);
    }

    @Override
    public IsInPager.Adapter get() {
      // presenter is set only by attach, so calling this earlier would dereference a null field.
      // The adapter returned keeps the presenter and reads its current view on each query.
      return module.providePagerStrip(presenter.get());
    }
  }

  /**
   * A {@code @Provides}-annotated {@code @Provider} method implementation.
   */
  public static final class ProvideScreenStateOwnerProxyProvidesAdapter extends ProvidesBinding<HomeScreen.ScreenStateOwnerProxy> implements Provider<HomeScreen.ScreenStateOwnerProxy> {
    private final HomeScreen.DaggerModule module;

    public ProvideScreenStateOwnerProxyProvidesAdapter(HomeScreen.DaggerModule module) {
      super("com.symebex.omg.screens.HomeScreen$ScreenStateOwnerProxy", true, "com.symebex.omg.screens.HomeScreen.DaggerModule", "provideScreenStateOwnerProxy");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public HomeScreen.ScreenStateOwnerProxy get() {
      // This binding has no dependencies, so it needs no attach override and forwards straight to
      // the module.
      return module.provideScreenStateOwnerProxy();
    }
  }

  /**
   * A {@code @Provides}-annotated {@code @Provider} method implementation.
   */
  public static final class ProvideStartingContextProvidesAdapter extends ProvidesBinding<ViewContext> implements Provider<ViewContext> {
    private final HomeScreen.DaggerModule module;

    public ProvideStartingContextProvidesAdapter(HomeScreen.DaggerModule module) {
      super("@com.symebex.omg.screens.HomeScreen$StartingContext()/com.symebex.omg.ViewContext", true, "com.symebex.omg.screens.HomeScreen.DaggerModule", "provideStartingContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ViewContext get() {
      // This returns whatever start context the module was built with, including UNDEFINED from
      // the no-argument HomeScreen constructor.
      return module.provideStartingContext();
    }
  }
}
