/*
 * Describes the About screen for Flow and Mortar: the layout annotation picks the view,
 * DaggerModule adds to the main graph so AboutView can be injected, and the singleton Presenter
 * configures the action bar when the view loads.
 */
package com.symebex.omg.screens;

import android.os.Bundle;

import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.views.AboutView;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

/**
 * The about texts and the app's version.
 */
@Layout(R.layout.view_about)
public class AboutScreen extends OMGBlueprint {

    @Override public String getMortarScopeName() {
        // The class name is the scope name, so every AboutScreen instance maps to the same scope.
        return getClass().getName();
    }

    @Override public Object getDaggerModule() {
        return new DaggerModule();
    }

    @Override public ViewContext getSidebarId() {
        return ViewContext.ABOUT;
    }

    @dagger.Module(addsTo = Main.Module.class, injects = AboutView.class)
    public static class DaggerModule {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<AboutView> {
        private final ActionBarOwner actionBar;

        @Inject
        Presenter(ActionBarOwner actionBar) {
            this.actionBar = actionBar;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Runs on each view load, so a newly attached AboutView sets the config again; the
            // empty list gives the screen no menu actions.
            actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<ActionBarOwner.MenuAction>(), true, false, true));
        }
    }
}
