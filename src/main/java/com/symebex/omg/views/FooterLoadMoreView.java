/*
 * A list footer that inflates its own layout and keeps a three-way state. REFRESHING shows the
 * progress bar, RESET hides it, and MAX hides it as well but records a separate state value that
 * callers can test.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symebex.omg.R;

public class FooterLoadMoreView extends FrameLayout {
    public enum State {REFRESHING, RESET, MAX}

    public State currentState = State.RESET;
    @InjectView(R.id.view_footer_load_more_refresh) ProgressBar refresh;

    public FooterLoadMoreView(Context context) {
        super(context);
        inflate(context, R.layout.view_footer_load_more, this);
        ButterKnife.inject(this);
    }

    public void refreshing() {
        refresh.setVisibility(View.VISIBLE);
        currentState = State.REFRESHING;
    }

    public void reset() {
        refresh.setVisibility(View.GONE);
        currentState = State.RESET;
    }

    public void max() {
        // Reuses reset to hide the bar and then overwrites the state that reset set, so the order
        // matters: calling reset last would leave the state at RESET.
        reset();
        currentState = State.MAX;
    }
}
