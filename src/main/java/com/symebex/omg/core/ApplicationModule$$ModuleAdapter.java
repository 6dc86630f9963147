/*
 * Registers the four bindings that ApplicationModule offers with Dagger's graph. Each one is keyed
 * by the text of its type. getBindings adds one adapter for each provides method, and each
 * adapter's get hands the request on to the matching method of the module instance it was given.
 * The singleton flag on each adapter mirrors whether that method carries @Singleton.
 */
package com.symebex.omg.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.symebex.omg.data.ArticleDataSource;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Parcer;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * The module lists no injection points, no static injections and no included modules, so each of
   * these arrays is empty.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ApplicationModule module) {
    // Each key must match the type's text exactly as it is requested elsewhere in the graph,
    // generics included, or the binding is not found.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.data.ArticleDataSource", new ProvideArticleDataSourceProvidesAdapter(module));
    // The key includes the generic argument, so only a request for Parcer<Object> resolves to this
    // binding.
    map.contributeProvidesBinding("flow.Parcer<java.lang.Object>", new ProvideParcerProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // The second argument, true, marks this binding as a singleton, matching @Singleton on
      // provideContext, so the graph keeps the first result.
      super("android.content.Context", true, "com.symebex.omg.core.ApplicationModule", "provideContext");
      this.module = module;
      // A library binding is not reported as unused when nothing injects it.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // False because provideConnectivityManager has no @Singleton, so every request calls the
      // module method again.
      super("android.net.ConnectivityManager", false, "com.symebex.omg.core.ApplicationModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  public static final class ProvideArticleDataSourceProvidesAdapter extends ProvidesBinding<ArticleDataSource> implements Provider<ArticleDataSource> {
    private final ApplicationModule module;

    public ProvideArticleDataSourceProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each injection gets its own ArticleDataSource, although they all share
      // one database.
      super("com.symebex.omg.data.ArticleDataSource", false, "com.symebex.omg.core.ApplicationModule", "provideArticleDataSource");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ArticleDataSource get() {
      return module.provideArticleDataSource();
    }
  }

  public static final class ProvideParcerProvidesAdapter extends ProvidesBinding<Parcer<Object>> implements Provider<Parcer<Object>> {
    private final ApplicationModule module;

    public ProvideParcerProvidesAdapter(ApplicationModule module) {
      // A singleton, so one Parcer instance, with its single Gson, serves the whole graph.
      super("flow.Parcer<java.lang.Object>", true, "com.symebex.omg.core.ApplicationModule", "provideParcer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Parcer<Object> get() {
      // The module's anonymous Parcer is returned once; because the binding is a singleton, later
      // requests get the cached instance.
      return module.provideParcer();
    }
  }
}
