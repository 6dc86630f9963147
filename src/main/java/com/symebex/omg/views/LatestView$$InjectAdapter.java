/*
 * Fills LatestView's own four @Inject fields and then hands the same object to the members binding
 * of its superclass RefreshableView, so inherited fields are injected too. attach requests that
 * superclass binding by its members key, getDependencies lists it with the others so the linker
 * resolves it along with the rest, and injectMembers calls it after setting this class's fields.
 */
package com.symebex.omg.views;

import android.content.SharedPreferences;

import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.presenters.LatestPresenter;
import com.symebex.omg.screens.HomeScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's members that need to be injected.
 */
public final class LatestView$$InjectAdapter extends Binding<LatestView> implements MembersInjector<LatestView> {
    private Binding<SharedPreferences> prefs;
    private Binding<ActivityUtils> activityUtils;
    private Binding<LatestPresenter> presenter;
    private Binding<HomeScreen.ScreenStateOwnerProxy> ssoProxy;
    private Binding<RefreshableView> supertype;

    public LatestView$$InjectAdapter() {
        super(null, "members/com.symebex.omg.views.LatestView", false, com.symebex.omg.views.LatestView.class);
    }

    @Override
    public void attach(Linker linker) {
        prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", LatestView.class, getClass().getClassLoader());
        activityUtils = (Binding<ActivityUtils>) linker.requestBinding("com.symebex.omg.core.ActivityUtils", LatestView.class, getClass().getClassLoader());
        presenter = (Binding<LatestPresenter>) linker.requestBinding("com.symebex.omg.presenters.LatestPresenter", LatestView.class, getClass().getClassLoader());
        ssoProxy = (Binding<HomeScreen.ScreenStateOwnerProxy>) linker.requestBinding("com.symebex.omg.screens.HomeScreen$ScreenStateOwnerProxy", LatestView.class, getClass().getClassLoader());
        // Requested by members key with mustHaveInjections set to false, so linking still succeeds
        // even if RefreshableView declares no injectable fields of its own.
        supertype = (Binding<RefreshableView>) linker.requestBinding("members/com.symebex.omg.views.RefreshableView", LatestView.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(prefs);
        injectMembersBindings.add(activityUtils);
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(ssoProxy);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(LatestView object) {
        object.prefs = prefs.get();
        object.activityUtils = activityUtils.get();
        object.presenter = presenter.get();
        object.ssoProxy = ssoProxy.get();
        // Inherited fields are filled by RefreshableView's own binding, called on this same object
        // after this class's fields are set.
        supertype.injectMembers(object);
    }
}
