/*
 * Defines the tips screen. The blueprint uses a fixed scope name and an empty module that only
 * allows injecting TipsView. The singleton presenter sets the action bar with an empty menu when
 * it loads. As a click listener, it opens an email-app chooser only when the tips button is the
 * view clicked.
 */
package com.symebex.omg.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.views.TipsView;

import dagger.Module;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

@Layout(R.layout.view_tips)
public class TipsScreen extends OMGBlueprint {
    @Override public String getMortarScopeName() {
        // The scope name has no per-instance part, so every TipsScreen maps to the same scope.
        return getClass().getName();
    }

    @Override public Object getDaggerModule() {
        return new DaggerModule();
    }

    @Override public ViewContext getSidebarId() {
        return ViewContext.TIPS;
    }

    @Module(
            addsTo = Main.Module.class,
            injects = {
                TipsView.class
            }
    )
    public static class DaggerModule { }

    @Singleton
    public static class Presenter extends ViewPresenter<TipsView> implements View.OnClickListener {

        private final ActionBarOwner actionBar;
        private final ActivityUtils activityUtils;

        @Inject
        Presenter(ActionBarOwner actionBar, ActivityUtils activityUtils) {
            this.actionBar = actionBar;
            this.activityUtils = activityUtils;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // The empty list gives this screen an action bar with no menu actions.
            actionBar.setConfig(
                new ActionBarOwner.Config(
                    true,
                    new ArrayList<ActionBarOwner.MenuAction>(),
                    true,
                    false,
                    true
                )
            );
        }

        @Override
        public void onClick(View v) {
            // get the id of the view on which we've clicked that called this event
            int id = v.getId();
            // Clicks from views with any other id do nothing.
            if(id == R.id.tips_view_button) {
                // email app
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto URI limits the targets to email apps, and the
                // subject travels in the URI's query.
                emailIntent.setData(Uri.parse("mailto:contact@newsdesk.example?subject=[TIPS-UBUNTU]"));
                // The chooser's title comes from a flavour value, and the activity is launched
                // through ActivityUtils rather than directly.
                activityUtils.startActivity(Intent.createChooser(emailIntent, OMGFlavourValues.SCREEN_TIPS_BUTTON));
            }
        }
    }
}
