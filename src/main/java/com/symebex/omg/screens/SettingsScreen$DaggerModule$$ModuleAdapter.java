/*
 * Registers the settings module with Dagger's object graph. The adapter creates the module
 * instance, and getBindings contributes one binding that turns an ActivityUtils into a Res by
 * calling the module's providesRes. The linker first calls attach to resolve the ActivityUtils
 * binding. getDependencies then reports that binding so the graph can be checked, and only after
 * both can get be called.
 */
package com.symebex.omg.screens;

import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.screens.SettingsScreen.DaggerModule;
import com.symebex.omg.screens.SettingsScreen.Res;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsScreen$DaggerModule$$ModuleAdapter
    extends ModuleAdapter<DaggerModule> {
  /**
   * Keys with the members/ prefix ask for field injection, so the module declares that it can
   * inject SettingsView instances.
   */
  private static final String[] INJECTS = { "members/com.symebex.omg.views.SettingsView" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public SettingsScreen$DaggerModule$$ModuleAdapter() {
    super(DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public DaggerModule newModule() {
    return new DaggerModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DaggerModule module) {
    map.contributeProvidesBinding("com.symebex.omg.screens.SettingsScreen$Res", new ProvidesResProvidesAdapter(module));
  }

  public static final class ProvidesResProvidesAdapter extends ProvidesBinding<Res>
      implements Provider<Res> {
    private Binding<ActivityUtils> activityUtils;
    private final DaggerModule module;

    public ProvidesResProvidesAdapter(DaggerModule module) {
      // The false argument marks the binding as not singleton, so each get calls providesRes again
      // and builds a fresh Res.
      super("com.symebex.omg.screens.SettingsScreen$Res", false, "com.symebex.omg.screens.SettingsScreen.DaggerModule", "providesRes");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", DaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(activityUtils);
    }

    @Override
    public Res get() {
      return module.providesRes(activityUtils.get());
    }
  }
}
