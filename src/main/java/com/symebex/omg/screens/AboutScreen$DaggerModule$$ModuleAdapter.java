/*
 * Registers AboutScreen.DaggerModule with Dagger as a complete, non-overriding, non-library module
 * with no static injections or includes.
 */
package com.symebex.omg.screens;

import dagger.internal.ModuleAdapter;

/**
 * Dagger adapter for {@link AboutScreen.DaggerModule}, which only lets AboutView be injected.
 */
public final class AboutScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<AboutScreen.DaggerModule> {
  /**
   * The members/ prefix makes this a members-injection key for AboutView.
   */
  private static final String[] INJECTS = { "members/com.symebex.omg.views.AboutView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AboutScreen$DaggerModule$$ModuleAdapter() {
    super(AboutScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public AboutScreen.DaggerModule newModule() {
    return new AboutScreen.DaggerModule();
  }
}
