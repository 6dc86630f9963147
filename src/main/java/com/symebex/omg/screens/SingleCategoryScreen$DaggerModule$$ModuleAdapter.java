/*
 * Registers the single-category screen's Dagger 1 module with the runtime. It declares the two
 * view classes the module may inject and contributes one binding: under the
 * CurrentCategory-qualified Category key, it returns whatever the module instance holds. There is
 * no newModule override, because DaggerModule has only a constructor taking a Category, so the
 * module instance has to be supplied from outside.
 */
package com.symebex.omg.screens;

import com.symebex.omg.data.Category;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SingleCategoryScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<SingleCategoryScreen.DaggerModule> {
  private static final String[] INJECTS = { "members/com.symebex.omg.views.SingleCategoryView", "members/com.symebex.omg.views.SingleCategoryViewContainer" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public SingleCategoryScreen$DaggerModule$$ModuleAdapter() {
    // The flags passed to ModuleAdapter are overrides false, complete true and library false.
    super(SingleCategoryScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, SingleCategoryScreen.DaggerModule module) {
    // This key must match character for character the key that consumers request, such as the
    // presenter adapter's category binding.
    map.contributeProvidesBinding("@com.symebex.omg.screens.SingleCategoryScreen$CurrentCategory()/com.symebex.omg.data.Category", new ProvideCurrentCategoryProvidesAdapter(module));
  }

  public static final class ProvideCurrentCategoryProvidesAdapter extends ProvidesBinding<Category> implements Provider<Category> {
    private final SingleCategoryScreen.DaggerModule module;

    public ProvideCurrentCategoryProvidesAdapter(SingleCategoryScreen.DaggerModule module) {
      // The second argument marks the binding as a singleton, matching @Singleton on
      // provideCurrentCategory, so one scope resolves the category only once.
      super("@com.symebex.omg.screens.SingleCategoryScreen$CurrentCategory()/com.symebex.omg.data.Category", true, "com.symebex.omg.screens.SingleCategoryScreen.DaggerModule", "provideCurrentCategory");
      this.module = module;
      setLibrary(false);
    }

    @Override public Category get() {
      // Delegates to the module, which always returns the Category it was constructed with.
      return module.provideCurrentCategory();
    }
  }
}
