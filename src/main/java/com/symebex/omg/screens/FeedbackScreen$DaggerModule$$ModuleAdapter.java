/*
 * Describes FeedbackScreen.DaggerModule to the dependency graph. It names FeedbackView as the only
 * type whose members this module may inject. It declares no static injections and no included
 * modules, and it builds the module with its no-argument constructor.
 */
package com.symebex.omg.screens;

import dagger.internal.ModuleAdapter;

public final class FeedbackScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<FeedbackScreen.DaggerModule> {
  private static final String[] INJECTS = { "members/com.symebex.omg.views.FeedbackView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FeedbackScreen$DaggerModule$$ModuleAdapter() {
    super(FeedbackScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public FeedbackScreen.DaggerModule newModule() {
    return new FeedbackScreen.DaggerModule();
  }
}
