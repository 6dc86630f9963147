/*
 * Describes the categories screen's module to the injector at run time. CategoriesView is its
 * single members-injection key, and it lists no static injections or includes. newModule builds a
 * fresh module on every call.
 */
package com.symebex.omg.screens;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for CategoriesScreen.DaggerModule.
 */
public final class CategoriesScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<CategoriesScreen.DaggerModule> {
  private static final String[] INJECTS = { "members/com.symebex.omg.views.CategoriesView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CategoriesScreen$DaggerModule$$ModuleAdapter() {
    super(CategoriesScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public CategoriesScreen.DaggerModule newModule() {
    return new CategoriesScreen.DaggerModule();
  }
}
