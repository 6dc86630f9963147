/*
 * Registers the two values ArticleScreen.DaggerModule supplies with Dagger's binding graph: the
 * qualified start path string and the qualified issuing-screen ViewContext. getBindings wraps the
 * module instance in one adapter per value. Each adapter's get calls the matching module method on
 * every request, so the value always reflects what the owning ArticleScreen holds at that moment.
 * The INJECTS entry ties this module to member injection of ArticleView.
 */
package com.symebex.omg.screens;

import com.symebex.omg.ViewContext;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ArticleScreen.DaggerModule}.
 */
public final class ArticleScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<ArticleScreen.DaggerModule> {
  /**
   * The "members/" prefix marks a members-injection key, as opposed to a key for a provided type.
   */
  private static final String[] INJECTS = { "members/com.symebex.omg.views.ArticleView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ArticleScreen$DaggerModule$$ModuleAdapter() {
    // Hands Dagger's ModuleAdapter the module class, its injectable types, static injections and
    // includes, plus the override, completeness and library flags in that order.
    super(ArticleScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, ArticleScreen.DaggerModule module) {
    // Each key joins the qualifier annotation and the type with a slash. It must match character
    // for character the key the Presenter adapter requests, or linking will not find the binding.
    map.contributeProvidesBinding("@com.symebex.omg.screens.ArticleScreen$StartPath()/java.lang.String", new ProvideStartPathProvidesAdapter(module));
    map.contributeProvidesBinding("@com.symebex.omg.screens.ArticleScreen$IssuingScreen()/com.symebex.omg.ViewContext", new ProvideIssuingScreenProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ViewContext>} which was declared in {@link ArticleScreen.DaggerModule}.
   */
  public static final class ProvideIssuingScreenProvidesAdapter extends ProvidesBinding<ViewContext> implements Provider<ViewContext> {
    private final ArticleScreen.DaggerModule module;

    public ProvideIssuingScreenProvidesAdapter(ArticleScreen.DaggerModule module) {
      super("@com.symebex.omg.screens.ArticleScreen$IssuingScreen()/com.symebex.omg.ViewContext", false, "com.symebex.omg.screens.ArticleScreen.DaggerModule", "provideIssuingScreen");
      this.module = module;
      setLibrary(false);
    }

    @Override public ViewContext get() {
      // Nothing is cached here, so every get call reaches the module method again.
      return module.provideIssuingScreen();
    }
  }

  /**
   * A {@code Binding<String>} which was declared in {@link ArticleScreen.DaggerModule}.
   */
  public static final class ProvideStartPathProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final ArticleScreen.DaggerModule module;

    public ProvideStartPathProvidesAdapter(ArticleScreen.DaggerModule module) {
      super("@com.symebex.omg.screens.ArticleScreen$StartPath()/java.lang.String", false, "com.symebex.omg.screens.ArticleScreen.DaggerModule", "provideStartPath");
      this.module = module;
      setLibrary(false);
    }

    @Override public String get() {
      return module.provideStartPath();
    }
  }
}
