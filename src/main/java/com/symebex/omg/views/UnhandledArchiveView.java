/*
 * A swipe-to-refresh container whose spinner is driven from code. The constructor injects the
 * presenter and inflates the article list into this layout. onFinishInflate then disables the pull
 * gesture, attaches the list to the presenter's adapter, and hands the view to the presenter,
 * which receives it back on detach. The two popups are created once per view and exposed as public
 * fields.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.symebex.omg.R;
import com.symebex.omg.screens.UnhandledArchiveScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The list of an archive listing, with a spinner while its feed loads.
 */
public class UnhandledArchiveView extends SwipeRefreshLayout {
    @Inject UnhandledArchiveScreen.Presenter presenter;

    public ListView list;
    public final ConfirmerPopup confirmerPopup;
    public final ContextMenuPopup contextMenuPopup;

    public UnhandledArchiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
        // Inflated in the constructor, so the list child already exists when onFinishInflate looks
        // it up.
        LayoutInflater.from(context).inflate(R.layout.articles_view, this, true);
        confirmerPopup = new ConfirmerPopup(context);
        contextMenuPopup = new ContextMenuPopup(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // A disabled SwipeRefreshLayout ignores the pull gesture, but setRefreshing still shows
        // and hides the spinner.
        setEnabled(false);
        // The four colour resource ids cycle in the progress spinner.
        setColorScheme(R.color.ActionBar_Progress, R.color.ActionBar_Progress2, R.color.ActionBar_Progress3,
                R.color.ActionBar_Progress4);
        list = (ListView) findViewById(R.id.articles_view_listview);
        list.setAdapter(presenter.adapter);
        presenter.takeView(this);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    public void setShouldBeRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshShouldBeComplete() {
        setRefreshing(false);
    }
}
