/*
 * Fills HomeView's four @Inject fields through Dagger's linker. attach requests a binding for each
 * field type by key, getDependencies lists them so the graph links them before use, and
 * injectMembers copies each binding's current value into the matching field. Keys for nested types
 * use a dollar sign, as in the HomeScreen presenter and proxy keys, which matches their binary
 * class names.
 */
package com.symebex.omg.views;

import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screenstate.ScreenStateOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's members that need to be injected.
 */
public final class HomeView$$InjectAdapter extends Binding<HomeView> implements MembersInjector<HomeView> {
    private Binding<HomeScreen.Presenter> presenter;
    private Binding<ActionBarOwner> actionBar;
    private Binding<HomeScreen.ScreenStateOwnerProxy> ssoProxy;
    private Binding<ScreenStateOwner> screenStateOwner;

    public HomeView$$InjectAdapter() {
        // Members-only binding: the null provide key means Dagger can fill an existing HomeView
        // but never construct one, and false makes it non-singleton.
        super(null, "members/com.symebex.omg.views.HomeView", false, com.symebex.omg.views.HomeView.class);
    }

    @Override
    public void attach(Linker linker) {
        presenter = (Binding<HomeScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.HomeScreen$Presenter", HomeView.class, getClass().getClassLoader());
        actionBar = (Binding<ActionBarOwner>) linker.requestBinding("com.symebex.omg.android.ActionBarOwner", HomeView.class, getClass().getClassLoader());
        ssoProxy = (Binding<HomeScreen.ScreenStateOwnerProxy>) linker.requestBinding("com.symebex.omg.screens.HomeScreen$ScreenStateOwnerProxy", HomeView.class, getClass().getClassLoader());
        screenStateOwner = (Binding<ScreenStateOwner>) linker.requestBinding("com.symebex.omg.screenstate.ScreenStateOwner", HomeView.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings is left empty because nothing is constructor-injected; every dependency here
        // feeds a field.
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(actionBar);
        injectMembersBindings.add(ssoProxy);
        injectMembersBindings.add(screenStateOwner);
    }

    @Override
    public void injectMembers(HomeView object) {
        object.presenter = presenter.get();
        object.actionBar = actionBar.get();
        object.ssoProxy = ssoProxy.get();
        object.screenStateOwner = screenStateOwner.get();
    }
}
