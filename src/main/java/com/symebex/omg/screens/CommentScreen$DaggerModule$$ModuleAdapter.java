/*
 * Describes the comment screen's module to the injector and exposes its two provider methods as
 * bindings. getBindings registers one adapter per method under that method's key. Each adapter's
 * get calls straight into the module instance it was built with, so each value comes from that
 * particular screen's module.
 */
package com.symebex.omg.screens;

import com.symebex.omg.ViewContext;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for CommentScreen.DaggerModule.
 */
public final class CommentScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<CommentScreen.DaggerModule> {
  private static final String[] INJECTS = { "members/com.symebex.omg.views.CommentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CommentScreen$DaggerModule$$ModuleAdapter() {
    super(CommentScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public void getBindings(BindingsGroup map, CommentScreen.DaggerModule module) {
    // Keys are bare type names with no qualifier, so requests in this graph for plain String and
    // plain ViewContext resolve to these adapters.
    map.contributeProvidesBinding("java.lang.String", new ProvideStartPathProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.ViewContext", new ProvideScreenContextProvidesAdapter(module));
  }

  /**
   * Inject binding for {@code @Provides java.lang.String provideStartPath()}
   */
  public static final class ProvideStartPathProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final CommentScreen.DaggerModule module;

    public ProvideStartPathProvidesAdapter(CommentScreen.DaggerModule module) {
      // Arguments are the key, a false singleton flag, and the module class and method name that
      // identify this binding.
      super("java.lang.String", false, "com.symebex.omg.screens.CommentScreen.DaggerModule", "provideStartPath");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public String get() {
      // Runs on every get, with no caching here, so it returns whatever the module's field holds
      // at that moment.
      return module.provideStartPath();
    }
  }

  /**
   * Inject binding for {@code @Provides com.symebex.omg.ViewContext provideScreenContext()}
   */
  public static final class ProvideScreenContextProvidesAdapter extends ProvidesBinding<ViewContext> implements Provider<ViewContext> {
    private final CommentScreen.DaggerModule module;

    public ProvideScreenContextProvidesAdapter(CommentScreen.DaggerModule module) {
      super("com.symebex.omg.ViewContext", false, "com.symebex.omg.screens.CommentScreen.DaggerModule", "provideScreenContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ViewContext get() {
      return module.provideScreenContext();
    }
  }
}
