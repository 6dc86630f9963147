/*
 * Keeps all of UnreadView's behaviour but overrides getPresenter, so the loads and view handovers
 * UnreadView makes go to the starred presenter.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;

import com.symebex.omg.presenters.StarredPresenter;

import javax.inject.Inject;

/**
 * The Starred page of the home pager.
 */
public class StarredView extends UnreadView {
    @Inject StarredPresenter starredPresenter;

    public StarredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected StarredPresenter getPresenter() {
        return starredPresenter;
    }
}
