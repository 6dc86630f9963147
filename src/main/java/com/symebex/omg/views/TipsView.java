/*
 * Fills the tips screen after inflation. It shows the flavour's HTML tips text in Roboto Light,
 * sets the button's label, and routes button clicks to the injected presenter. Registration with
 * the presenter waits until the children are configured, and the view is dropped again on detach.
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
import com.symebex.omg.screens.TipsScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The tips text and the button that opens the email chooser.
 */
public class TipsView extends LinearLayout {
    @Inject TipsScreen.Presenter presenter;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before onFinishInflate uses presenter. The Mortar scope in this context
        // provides the instance.
        Mortar.inject(context, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        TextView text = (TextView) findViewById(R.id.tips_view_text);
        // Html.fromHtml converts the flavour's markup into spanned text.
        text.setText(Html.fromHtml(OMGFlavourValues.SCREEN_TIPS_TEXT));
        OMGApplication.FONTS.setToRobotoLight(text);
        Button button = (Button) findViewById(R.id.tips_view_button);
        button.setText(OMGFlavourValues.SCREEN_TIPS_BUTTON);
        button.setOnClickListener(presenter);
        presenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }
}
