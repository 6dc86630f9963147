/*
 * Defines the feedback screen: its layout, its scope name, an empty module that lets FeedbackView
 * be injected on top of the main module, and a presenter. When the presenter loads, it sets the
 * action bar configuration. When the feedback button is clicked, it builds a mailto send intent
 * and starts it through a chooser via ActivityUtils.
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
import com.symebex.omg.views.FeedbackView;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

@Layout(R.layout.view_feedback)
public class FeedbackScreen extends OMGBlueprint {

    @Override public String getMortarScopeName() {
        // The class name is the scope name, so every FeedbackScreen instance maps to the same
        // scope name.
        return getClass().getName();
    }

    @Override public Object getDaggerModule() {
        return new DaggerModule();
    }

    @dagger.Module(
            addsTo = Main.Module.class,
            injects = FeedbackView.class
    )
    public static class DaggerModule {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<FeedbackView> implements View.OnClickListener {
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
            actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<>(), true, false, true));
        }

        @Override
        public void onClick(View v) {
            // Clicks from any other view are ignored; the presenter acts only on the feedback
            // button.
            if (v.getId() == R.id.feedback_view_button) {
                // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses. The
                // subject travels inside the URI rather than as an extra.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:contact@feedback.example?subject=[FEEDBACK-UBUNTU] Feedback (Version 3.0.11)"));
                activityUtils.startActivity(Intent.createChooser(emailIntent, OMGFlavourValues.SCREEN_FEEDBACK_BUTTON));
            }
        }
    }

    @Override
    public ViewContext getSidebarId() {
        return ViewContext.FEEDBACK;
    }
}
