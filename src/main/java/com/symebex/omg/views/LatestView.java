/*
 * A page of latest articles for the home pager, built on RefreshableView's list and adapter. It
 * joins its presenter after inflation and in restorePage, and on detach it leaves the presenter
 * while passing the first visible list position. getArticles loads the first batch, and
 * reloadArticles reloads everything since a path and restores a list position. Both switch the
 * load-more footer and endless scrolling on or off depending on how many articles arrive.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.symebex.omg.android.IsInPager;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.Articles;
import com.symebex.omg.presenters.LatestPresenter;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screens.HomeScreen;

import javax.inject.Inject;

import mortar.Mortar;

public class LatestView extends RefreshableView implements IsInPager {
    @Inject LatestPresenter presenter;
    @Inject SharedPreferences prefs;
    @Inject ActivityUtils activityUtils;
    @Inject HomeScreen.ScreenStateOwnerProxy ssoProxy;

    @Override protected Refreshable<? extends RefreshableView> getPresenter() {
        return presenter;
    }

    public LatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    /**
     * Stops refreshing and cancels outstanding requests before the proxy saves the presenter's
     * state, so a late result does not update a page that is being removed.
     */
    @Override public void removePage() {
        setRefreshing(false);
        presenter.cancelRequests();
        ssoProxy.saveSubordinateState(presenter);
    }

    @Override public void restorePage() {
        presenter.takeView(this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // On the first inflation after start, when the startup preference is unset or true, the
        // just-started flag is consumed and the view is told not to refresh; in every other case
        // that setting is left alone.
        if (activityUtils.justStarted() && prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.STARTUP_CHECK_ENABLED", true)) {
            activityUtils.setJustStartedComplete();
            setShouldBeRefreshing(false);
        }
        presenter.takeView(this);
    }

    @Override public void onDetachedFromWindow() {
        presenter.dropViewWithLastPosition(this, list.getFirstVisiblePosition());
        super.onDetachedFromWindow();
    }

    @Override public void getArticles() {
        articlesService.get(new SimpleObserver<Articles>() {
            @Override public void onNext(Articles articles) {
                // A batch of 18 or more articles turns on endless scrolling and the footer; a
                // smaller batch leaves both as they were.
                if (articles.size() >= 18) {
                    presenter.endlessScrollListener.enabled = true;
                    adapter.setFooterEnabled(true);
                }
                adapter.replaceWith(articles);
            }
        });
    }

    @Override
    public void reloadArticles(String lastPath, final int position, final int page) {
        articlesService.getSince(lastPath, new SimpleObserver<Articles>() {
            @Override public void onNext(Articles articles) {
                // Example: 95 articles disables both; 40 articles with page 3 enables both; 40
                // articles with page 6, or 10 articles on any page, changes neither, so the
                // earlier settings stay.
                if (articles.size() >= 90) {
                    adapter.setFooterEnabled(false);
                    presenter.endlessScrollListener.enabled = false;
                } else if (articles.size() >= 18 && page <= 5) {
                    adapter.setFooterEnabled(true);
                    presenter.endlessScrollListener.enabled = true;
                }
                adapter.replaceWith(articles);
                list.setSelection(position);
            }
        });
    }

    @Override public void scrollToTop() {
        list.setSelection(0);
    }

    @Override public void updateActionBarMenu() {
        presenter.updateActionBarMenu();
    }
}
