/*
 * Exposes the provider methods of Main.Module to Dagger 1's object graph. It maps each binding key
 * string to a small ProvidesBinding subclass, and every one of those subclasses forwards get() to
 * the matching method of a single shared Main.Module instance. Bindings that need arguments follow
 * a fixed order: attach() asks the Linker for the bindings they depend on, getDependencies()
 * reports those bindings for graph validation, and get() reads them to build the value. Bindings
 * built with a true singleton flag are cached by the graph, while the others call the module again
 * on every request.
 */
package com.symebex.omg.core;

import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Flow;
import flow.Parcer;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link Main.Module}.
 *
 */
public final class Main$Module$$ModuleAdapter extends ModuleAdapter<Main.Module> {
  /**
   * The "members/" prefix marks members-injection keys for the five classes in the module's
   * injects list, so the graph can inject fields into instances of those classes.
   */
  private static final String[] INJECTS = { "members/com.symebex.omg.MainActivity", "members/com.symebex.omg.ArticleActivity", "members/com.symebex.omg.core.MainView", "members/com.symebex.omg.adapters.ArticleAdapter", "members/com.symebex.omg.views.SidebarView", };
  /**
   * Both arrays are empty because the module declares no static injections and includes no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public Main$Module$$ModuleAdapter() {
    // Passes the module class and the arrays above, with the flags marking the module as not
    // overriding other bindings, complete and library.
    super(Main.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, Main.Module module) {
    // A qualified key is written as "@" plus the qualifier annotation, then "/" and the type, so
    // this Tracker binding matches only injection points that carry @Main.AppTracker.
    map.contributeProvidesBinding("@com.symebex.omg.core.Main$AppTracker()/com.google.android.gms.analytics.Tracker", new ProvideAppTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.android.ActionBarOwner", new ProvideActionBarOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.screenstate.ScreenStateOwner", new ProvideScreenStateOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("com.octo.android.robospice.SpiceManager", new ProvideSpiceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.push.NemoService", new ProvideNemoServiceProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    // Flow needs the OMGFlowOwner binding added two lines below; the linker matches bindings by
    // key, so the order of these calls does not decide which binding is found.
    map.contributeProvidesBinding("flow.Flow", new ProvideAppFlowProvidesAdapter(module));
    // The provider returns a primitive boolean, but the key names java.lang.Boolean, so injection
    // points must ask for the boxed type with the @PlayServices qualifier.
    map.contributeProvidesBinding("@com.symebex.omg.core.PlayServices()/java.lang.Boolean", new ProvidePlayServicesActiveProvidesAdapter(module));
    map.contributeProvidesBinding("@com.symebex.omg.core.PlayServices()/com.google.android.gms.gcm.GoogleCloudMessaging", new ProvideGCMProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.core.ActivityUtils", new ProvideActivityUtilsProvidesAdapter(module));
    // The key is the abstract OMGFlowOwner type, so injection points receive the Main.Presenter
    // instance through that type.
    map.contributeProvidesBinding("com.symebex.omg.core.OMGFlowOwner", new ProvideGlobalPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.symebex.omg.core.Container", new ProvidePreflightProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Container>} which implements
   * {@link Main.Module#providePreflight()}.
   */
  public static final class ProvidePreflightProvidesAdapter extends ProvidesBinding<Container> implements Provider<Container> {
    /**
     * The single module instance that get() calls; every adapter created in getBindings receives
     * the same one.
     */
    private final Main.Module module;

    public ProvidePreflightProvidesAdapter(Main.Module module) {
      // The arguments are the key, the singleton flag, the module name and the provider method
      // name; true makes the graph keep the first Container it gets.
      super("com.symebex.omg.core.Container", true, "com.symebex.omg.core.Main.Module", "providePreflight"); 
      this.module = module;
      // Marks this binding as library, so Dagger does not report it if no injection point uses it.
      setLibrary(true);
    }

    @Override 
    public Container get() {
      return module.providePreflight();
    }
  }

  /**
   * A {@code Binding<OMGFlowOwner>} which implements
   * {@link Main.Module#provideGlobalPresenter(Parcer, SharedPreferences, ScreenStateOwner)}.
   */
  public static final class ProvideGlobalPresenterProvidesAdapter extends ProvidesBinding<OMGFlowOwner> implements Provider<OMGFlowOwner> {
    private final Main.Module module;
    /**
     * These three fields stay null until attach() runs, so get() must not be called before
     * linking.
     */
    private Binding<Parcer<Object>> parcer;
    private Binding<SharedPreferences> prefs;
    private Binding<ScreenStateOwner> sso;

    public ProvideGlobalPresenterProvidesAdapter(Main.Module module) {
      super("com.symebex.omg.core.OMGFlowOwner", true, "com.symebex.omg.core.Main.Module", "provideGlobalPresenter"); 
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The Parcer<Object> key is not contributed in getBindings, so the linker has to find it in
      // another module of the graph; Main.Module is passed as the class that requires it, for
      // error messages.
      parcer = (Binding<Parcer<Object>>) linker.requestBinding("flow.Parcer<java.lang.Object>", Main.Module.class, getClass().getClassLoader());
      prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", Main.Module.class, getClass().getClassLoader());
      sso = (Binding<ScreenStateOwner>) linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", Main.Module.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Reporting all three bindings lets graph validation catch a missing or cyclic dependency
      // before get() is called.
      get.add(parcer);
      get.add(prefs);
      get.add(sso);
    }

    @Override 
    public OMGFlowOwner get() {
      // Because the singleton flag is true, the graph builds the presenter only once. The
      // SharedPreferences object read here at that time is the one the presenter keeps.
      return module.provideGlobalPresenter(parcer.get(), prefs.get(), sso.get());
    }
  }

  /**
   * A {@code Binding<ActivityUtils>} which implements
   * {@link Main.Module#provideActivityUtils()}.
   */
  public static final class ProvideActivityUtilsProvidesAdapter extends ProvidesBinding<ActivityUtils> implements Provider<ActivityUtils> {
    private final Main.Module module;

    public ProvideActivityUtilsProvidesAdapter(Main.Module module) {
      super("com.symebex.omg.core.ActivityUtils", true, "com.symebex.omg.core.Main.Module", "provideActivityUtils"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public ActivityUtils get() {
      return module.provideActivityUtils();
    }
  }

  /**
   * A {@code Binding<GoogleCloudMessaging>} which implements
   * {@link Main.Module#provideGCM()}.
   */
  public static final class ProvideGCMProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging> implements Provider<GoogleCloudMessaging> {
    private final Main.Module module;

    public ProvideGCMProvidesAdapter(Main.Module module) {
      // The singleton flag is false, so each injection calls provideGCM() again.
      super("@com.symebex.omg.core.PlayServices()/com.google.android.gms.gcm.GoogleCloudMessaging", false, "com.symebex.omg.core.Main.Module", "provideGCM"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public GoogleCloudMessaging get() {
      return module.provideGCM();
    }
  }

  /**
   * A {@code Binding<Boolean>} which implements
   * {@link Main.Module#providePlayServicesActive()}.
   */
  public static final class ProvidePlayServicesActiveProvidesAdapter extends ProvidesBinding<Boolean> implements Provider<Boolean> {
    private final Main.Module module;

    public ProvidePlayServicesActiveProvidesAdapter(Main.Module module) {
      // The singleton flag is false, so Play Services availability is checked again on each
      // injection rather than cached.
      super("@com.symebex.omg.core.PlayServices()/java.lang.Boolean", false, "com.symebex.omg.core.Main.Module", "providePlayServicesActive"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Boolean get() {
      // The boolean from the module is autoboxed to match the Boolean key.
      return module.providePlayServicesActive();
    }
  }

  /**
   * A {@code Binding<Flow>} which implements
   * {@link Main.Module#provideAppFlow(OMGFlowOwner)}.
   */
  public static final class ProvideAppFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final Main.Module module;
    private Binding<OMGFlowOwner> presenter;

    public ProvideAppFlowProvidesAdapter(Main.Module module) {
      // The singleton flag is false, so each injection asks the cached presenter for its current
      // Flow instead of keeping the first Flow it returned.
      super("flow.Flow", false, "com.symebex.omg.core.Main.Module", "provideAppFlow"); 
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This creates a chain of dependencies: Flow depends on OMGFlowOwner, which depends on
      // Parcer, SharedPreferences and ScreenStateOwner.
      presenter = (Binding<OMGFlowOwner>) linker.requestBinding("com.symebex.omg.core.OMGFlowOwner", Main.Module.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(presenter);
    }

    @Override 
    public Flow get() {
      // Each call runs presenter.get(); with OMGFlowOwner marked singleton this returns the same
      // presenter every time.
      return module.provideAppFlow(presenter.get());
    }
  }

  /**
   * A {@code Binding<Picasso>} which implements
   * {@link Main.Module#providePicasso()}.
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    private final Main.Module module;

    public ProvidePicassoProvidesAdapter(Main.Module module) {
      super("com.squareup.picasso.Picasso", true, "com.symebex.omg.core.Main.Module", "providePicasso"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Picasso get() {
      return module.providePicasso();
    }
  }

  /**
   * A {@code Binding<SharedPreferences>} which implements
   * {@link Main.Module#provideSharedPreferences()}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final Main.Module module;

    public ProvideSharedPreferencesProvidesAdapter(Main.Module module) {
      // The singleton flag is false here, which matches the unscoped SharedPreferences provider in
      // Main.Module.
      super("android.content.SharedPreferences", false, "com.symebex.omg.core.Main.Module", "provideSharedPreferences"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  /**
   * A {@code Binding<NemoService>} which implements
   * {@link Main.Module#provideNemoService(SharedPreferences, ArticlesService)}.
   */
  public static final class ProvideNemoServiceProvidesAdapter extends ProvidesBinding<NemoService> implements Provider<NemoService> {
    private final Main.Module module;
    private Binding<SharedPreferences> prefs;
    private Binding<ArticlesService> articlesService;

    public ProvideNemoServiceProvidesAdapter(Main.Module module) {
      // The singleton flag is true, so the graph creates only one NemoService no matter how many
      // places inject it.
      super("com.symebex.omg.push.NemoService", true, "com.symebex.omg.core.Main.Module", "provideNemoService"); 
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", Main.Module.class, getClass().getClassLoader());
      // ArticlesService is not contributed in getBindings either, so it has to come from another
      // module in the graph.
      articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", Main.Module.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(prefs);
      get.add(articlesService);
    }

    @Override 
    public NemoService get() {
      // Both dependencies are read at the moment of the call, and the SharedPreferences binding
      // gives out a fresh lookup each time.
      return module.provideNemoService(prefs.get(), articlesService.get());
    }
  }

  /**
   * A {@code Binding<SpiceManager>} which implements
   * {@link Main.Module#provideSpiceManager()}.
   */
  public static final class ProvideSpiceManagerProvidesAdapter extends ProvidesBinding<SpiceManager> implements Provider<SpiceManager> {
    private final Main.Module module;

    public ProvideSpiceManagerProvidesAdapter(Main.Module module) {
      // The singleton flag is true, so the same SpiceManager instance is shared across the graph.
      super("com.octo.android.robospice.SpiceManager", true, "com.symebex.omg.core.Main.Module", "provideSpiceManager"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public SpiceManager get() {
      return module.provideSpiceManager();
    }
  }

  /**
   * A {@code Binding<ScreenStateOwner>} which implements
   * {@link Main.Module#provideScreenStateOwner()}.
   */
  public static final class ProvideScreenStateOwnerProvidesAdapter extends ProvidesBinding<ScreenStateOwner> implements Provider<ScreenStateOwner> {
    private final Main.Module module;

    public ProvideScreenStateOwnerProvidesAdapter(Main.Module module) {
      // The singleton flag is true, and the module returns the activity's own ScreenStateOwner, so
      // that one instance is shared.
      super("com.symebex.omg.screenstate.ScreenStateOwner", true, "com.symebex.omg.core.Main.Module", "provideScreenStateOwner"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public ScreenStateOwner get() {
      return module.provideScreenStateOwner();
    }
  }

  /**
   * A {@code Binding<ActionBarOwner>} which implements
   * {@link Main.Module#provideActionBarOwner()}.
   */
  public static final class ProvideActionBarOwnerProvidesAdapter extends ProvidesBinding<ActionBarOwner> implements Provider<ActionBarOwner> {
    private final Main.Module module;

    public ProvideActionBarOwnerProvidesAdapter(Main.Module module) {
      // The singleton flag is true, so the action bar drawables are loaded once per graph.
      super("com.symebex.omg.android.ActionBarOwner", true, "com.symebex.omg.core.Main.Module", "provideActionBarOwner"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public ActionBarOwner get() {
      return module.provideActionBarOwner();
    }
  }

  /**
   * A {@code Binding<Tracker>} which implements
   * {@link Main.Module#provideAppTracker()}.
   */
  public static final class ProvideAppTrackerProvidesAdapter extends ProvidesBinding<Tracker> implements Provider<Tracker> {
    private final Main.Module module;

    public ProvideAppTrackerProvidesAdapter(Main.Module module) {
      // The key repeats the qualified form used in getBindings; the two strings must match exactly
      // for injection to resolve.
      super("@com.symebex.omg.core.Main$AppTracker()/com.google.android.gms.analytics.Tracker", true, "com.symebex.omg.core.Main.Module", "provideAppTracker"); 
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Tracker get() {
      // The singleton flag is true, so the tracker is looked up from the application once and then
      // reused.
      return module.provideAppTracker();
    }
  }
}
