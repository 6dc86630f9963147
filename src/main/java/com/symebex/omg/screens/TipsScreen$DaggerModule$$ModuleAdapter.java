/*
 * Registers TipsScreen's empty Dagger module, which only allows injecting TipsView's members. It
 * contributes no bindings, and newModule builds the module through its no-arg constructor.
 */
package com.symebex.omg.screens;

import dagger.internal.ModuleAdapter;

public final class TipsScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<TipsScreen.DaggerModule> {
  private static final String[] INJECTS = { "members/com.symebex.omg.views.TipsView" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public TipsScreen$DaggerModule$$ModuleAdapter() {
    super(TipsScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public TipsScreen.DaggerModule newModule() {
    return new TipsScreen.DaggerModule();
  }
}
