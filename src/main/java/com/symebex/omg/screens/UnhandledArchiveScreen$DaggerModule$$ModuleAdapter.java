/*
 * Exposes the four values held by UnhandledArchiveScreen.DaggerModule to the injector as named
 * bindings. getBindings registers one adapter per value under a key string, and each adapter's
 * get() calls the matching module method when a dependency with that key is resolved. The module
 * instance passed to getBindings is shared by all four adapters, so every value comes from the
 * same screen's module.
 */
package com.symebex.omg.screens;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

// DaggerModule$$ModuleAdapter
public final class UnhandledArchiveScreen$DaggerModule$$ModuleAdapter extends ModuleAdapter<UnhandledArchiveScreen.DaggerModule>
{
  /**
   * Only UnhandledArchiveView may be injected from this module's graph; the "members/" prefix asks
   * for its field injection, not its construction.
   */
  private static final String[] INJECTS = { "members/com.symebex.omg.views.UnhandledArchiveView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public UnhandledArchiveScreen$DaggerModule$$ModuleAdapter() {
    // Arguments after the lists: the module does not override other bindings (false), is complete
    // (true) and is not a library module (false).
    super(com.symebex.omg.screens.UnhandledArchiveScreen.DaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }
  
  @Override
  public void getBindings(BindingsGroup map, UnhandledArchiveScreen.DaggerModule module) {
    // Each key is the qualifier annotation plus the value type; it must match the key the
    // Presenter adapter requests, so the two String bindings are told apart only by ArchiveName
    // versus ArchivePath.
    map.contributeProvidesBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchiveName()/java.lang.String", new UnhandledArchiveScreen$DaggerModule$$ModuleAdapter.ProvideArchiveNameProvidesAdapter(module));
    map.contributeProvidesBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchivePath()/java.lang.String", new UnhandledArchiveScreen$DaggerModule$$ModuleAdapter.ProvideArchivePathProvidesAdapter(module));
    map.contributeProvidesBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchivePage()/java.lang.Integer", new UnhandledArchiveScreen$DaggerModule$$ModuleAdapter.ProvideArchivePageProvidesAdapter(module));
    map.contributeProvidesBinding("@com.symebex.omg.screens.UnhandledArchiveScreen$IsIndex()/java.lang.Boolean", new UnhandledArchiveScreen$DaggerModule$$ModuleAdapter.ProvideIsIndexProvidesAdapter(module));
  }
  
  /**
   * Forwards each get() to the module, which returns the name it was built with.
   */
  public static final class ProvideArchiveNameProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String>
  {
    private final UnhandledArchiveScreen.DaggerModule module;
    public ProvideArchiveNameProvidesAdapter(UnhandledArchiveScreen.DaggerModule module) {
      // The true flag marks the binding as a singleton, matching @Singleton on the module method,
      // so the value is fetched once per graph.
      super("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchiveName()/java.lang.String", true, "com.symebex.omg.screens.UnhandledArchiveScreen.DaggerModule", "provideArchiveName");
      this.module = module;
      setLibrary(false);
    }
    @Override
    public String get() {
      return module.provideArchiveName();
    }
  }
  
  public static final class ProvideArchivePathProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String>
  {
    private final UnhandledArchiveScreen.DaggerModule module;
    public ProvideArchivePathProvidesAdapter(UnhandledArchiveScreen.DaggerModule module) {
      super("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchivePath()/java.lang.String", true, "com.symebex.omg.screens.UnhandledArchiveScreen.DaggerModule", "provideArchivePath");
      this.module = module;
      setLibrary(false);
    }
    @Override
    public String get() {
      return module.provideArchivePath();
    }
  }
  
  /**
   * The page is handed over as an Integer as stored in the module, so a null page reaches the
   * Presenter unchanged.
   */
  public static final class ProvideArchivePageProvidesAdapter extends ProvidesBinding<Integer>
      implements Provider<Integer>
  {
    private final UnhandledArchiveScreen.DaggerModule module;
    public ProvideArchivePageProvidesAdapter(UnhandledArchiveScreen.DaggerModule module) {
      super("@com.symebex.omg.screens.UnhandledArchiveScreen$ArchivePage()/java.lang.Integer", true, "com.symebex.omg.screens.UnhandledArchiveScreen.DaggerModule", "provideArchivePage");
      this.module = module;
      setLibrary(false);
    }
    @Override
    public Integer get() {
      return module.provideArchivePage();
    }
  }
  
  public static final class ProvideIsIndexProvidesAdapter extends ProvidesBinding<Boolean>
      implements Provider<Boolean>
  {
    private final UnhandledArchiveScreen.DaggerModule module;
    public ProvideIsIndexProvidesAdapter(UnhandledArchiveScreen.DaggerModule module) {
      super("@com.symebex.omg.screens.UnhandledArchiveScreen$IsIndex()/java.lang.Boolean", true, "com.symebex.omg.screens.UnhandledArchiveScreen.DaggerModule", "provideIsIndex");
      this.module = module;
      setLibrary(false);
    }
    @Override
    public Boolean get() {
      // provideIsIndex returns a primitive, which is boxed here; the result is therefore never
      // null.
      return module.provideIsIndex();
    }
  }
}
