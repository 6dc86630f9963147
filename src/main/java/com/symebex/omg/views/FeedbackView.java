/*
 * Fills the feedback screen once inflation finishes. It renders the flavour's HTML text in Roboto
 * Light, labels the button, and makes the injected presenter the button's click listener. The view
 * hands itself to the presenter only after its children are set up, and takes itself back when it
 * leaves the window.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.screens.FeedbackScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The feedback text and the button that opens the email chooser.
 */
public class FeedbackView extends LinearLayout {
    @Inject FeedbackScreen.Presenter presenter;

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor, before onFinishInflate reads presenter. The context
        // must carry a Mortar scope that can supply the presenter.
        Mortar.inject(context, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        TextView text = (TextView) findViewById(R.id.feedback_view_text);
        // Html.fromHtml turns the flavour string's markup into styled text for the TextView.
        text.setText(Html.fromHtml(OMGFlavourValues.SCREEN_FEEDBACK_TEXT));
        OMGApplication.FONTS.setToRobotoLight(text);
        Button button = (Button) findViewById(R.id.feedback_view_button);
        button.setText(OMGFlavourValues.SCREEN_FEEDBACK_BUTTON);
        button.setOnClickListener(presenter);
        presenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }
}
