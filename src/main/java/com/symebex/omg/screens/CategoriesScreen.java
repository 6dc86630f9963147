/*
 * Defines the categories screen: its sidebar context, its layout, and a scope named after the
 * class. Its module adds to the main module so that CategoriesView can be injected. Its singleton
 * presenter does one thing: it pushes an action bar configuration when asked.
 */
package com.symebex.omg.screens;

import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.views.CategoriesView;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

@Layout(R.layout.view_categories)
public class CategoriesScreen extends OMGBlueprint {
    @Override public ViewContext getSidebarId() {
        return ViewContext.CATEGORIES;
    }

    @Override
    public String getMortarScopeName() {
        // Every instance returns the same name, so all categories screens share one scope name.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new DaggerModule();
    }

    @dagger.Module(
            addsTo = Main.Module.class,
            injects = CategoriesView.class)
    public static class DaggerModule { }

    @Singleton
    public static class Presenter extends ViewPresenter<CategoriesView> {

        private final ActionBarOwner actionBar;

        @Inject
        Presenter(ActionBarOwner actionBar) {
            this.actionBar = actionBar;
        }

        public void setInitialActionBar() {
            // The action list is empty, so this screen adds no menu actions to the action bar.
            actionBar.setConfig(new ActionBarOwner.Config(
                    true, new ArrayList<>(), true, false, true));
        }
    }
}
