/*
 * Builds SettingsScreen.Presenter instances for Dagger. attach looks up a binding for each of the
 * six constructor arguments, plus the members binding of the ViewPresenter superclass.
 * getDependencies reports these bindings so the graph can be checked. get then pulls one value
 * from each binding, calls the constructor and runs member injection for the superclass part.
 * attach must run before get or injectMembers, because the binding fields stay null until then.
 */
package com.symebex.omg.screens;

import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.screens.SettingsScreen.Res;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

public final class SettingsScreen$Presenter$$InjectAdapter
    extends Binding<SettingsScreen.Presenter>
    implements Provider<SettingsScreen.Presenter>, MembersInjector<SettingsScreen.Presenter> {
  private Binding<ActionBarOwner> actionBar;
  private Binding<SharedPreferences> preferences;
  private Binding<NemoService> nemo;
  private Binding<Res> res;
  private Binding<Boolean> isActive;
  private Binding<GoogleCloudMessaging> gcm;
  private Binding<ViewPresenter> supertype;

  public SettingsScreen$Presenter$$InjectAdapter() {
    // The true flag makes this a singleton binding, in line with the class's @Singleton, so the
    // graph reuses one Presenter.
    super("com.symebex.omg.screens.SettingsScreen$Presenter", "members/com.symebex.omg.screens.SettingsScreen$Presenter", true, SettingsScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", SettingsScreen.Presenter.class, getClass().getClassLoader());
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SettingsScreen.Presenter.class, getClass().getClassLoader());
    nemo = (Binding<NemoService>) linker.requestBinding("com.symebex.omg.push.NemoService", SettingsScreen.Presenter.class, getClass().getClassLoader());
    res = (Binding<Res>) linker.requestBinding("com.symebex.omg.screens.SettingsScreen$Res", SettingsScreen.Presenter.class, getClass().getClassLoader());
    // Keys that start with the PlayServices qualifier select the Boolean and GoogleCloudMessaging
    // bound under that annotation, not unqualified bindings of the same types.
    isActive = (Binding<Boolean>) linker.requestBinding("@com.symebex.omg.core.PlayServices()/java.lang.Boolean", SettingsScreen.Presenter.class, getClass().getClassLoader());
    gcm = (Binding<GoogleCloudMessaging>) linker.requestBinding("@com.symebex.omg.core.PlayServices()/com.google.android.gms.gcm.GoogleCloudMessaging", SettingsScreen.Presenter.class, getClass().getClassLoader());
    // The last two arguments request the superclass members binding without requiring it to have
    // injectable members, and as a library binding, so a ViewPresenter with no @Inject fields
    // still links.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", SettingsScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(actionBar);
    getBindings.add(preferences);
    getBindings.add(nemo);
    getBindings.add(res);
    getBindings.add(isActive);
    getBindings.add(gcm);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsScreen.Presenter get() {
    // The argument order must match the @Inject constructor's parameter order; the Boolean from
    // isActive is unboxed into the boolean parameter.
    SettingsScreen.Presenter result = new SettingsScreen.Presenter(actionBar.get(), preferences.get(), nemo.get(), res.get(), isActive.get(), gcm.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
