/*
 * Presenter base for article lists that refresh on demand and load more pages as the user scrolls,
 * handling results as an Rx observer of (articles, stream, source) triplets. It tracks one
 * in-flight request at a time through NETWORK_REQUEST, requestSource and requestExists. Subclasses
 * call startRefresh or startAutoload to get the request key before issuing the request. Results
 * reach onNext or onError, which clear the tracking and turn the footer and endless scrolling on
 * or off. After a state restore, the request is rejoined by its key; leaving the scope cancels it.
 */
package com.symebex.omg.android;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.symebex.omg.R;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.util.NoNetworkException;
import com.symebex.omg.util.Toaster;
import com.symebex.omg.util.Triplet;
import com.symebex.omg.views.RefreshableView;

import flow.Flow;

import java.util.ArrayList;

import rx.Observer;
import rx.functions.Action0;

public abstract class Refreshable<V extends RefreshableView & ArticleList.View> extends
        ArticleList<V> implements Observer<Triplet<Articles, ArticlesService.ArticleStream, ArticlesService.RequestSource>> {

    /**
     * Set when the scope exits with a request still tracked, so an error arriving during that exit
     * shows no toast; onLoad resets it.
     */
    private boolean transitioning = false;
    protected boolean requestExists = false;
    /**
     * Cache key of the tracked request, built from an id, the current time in milliseconds and the
     * source; null once finishRequest runs.
     */
    private String NETWORK_REQUEST;
    private ArticlesService.RequestSource requestSource;

    protected final SpiceManager manager;

    public final EndlessScrollListener endlessScrollListener = new EndlessScrollListener(1) {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // Past page 5, loading continues only while the adapter exists and its footer is
            // active; up to page 5 it always proceeds.
            if (CURRENT_PAGE > 5 && (adapter == null || !adapter.footerIsActive())) {
                return;
            }
            initAutoload();
        }
    };

    public abstract void initRefresh();

    public abstract void initAutoload();

    public Refreshable(ActionBarOwner actionBar, ArticlesService articleService, SpiceManager manager, ActivityUtils activityUtils, Flow flow, Tracker analyticsTracker) {
        super(actionBar, articleService, activityUtils, flow, analyticsTracker);
        this.manager = manager;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Clears the tracked request first so a later rejoin does not reattach to the failed one.
        finishRequest();
        if (getView() != null) {
            getView().setRefreshing(false);
            // Below the page-5 and 90-article limits the footer resets and the listener is told
            // the load failed, so scrolling can retry; otherwise the footer is turned off.
            if (CURRENT_PAGE != 5 && adapter.getRealCount() < 90) {
                adapter.footerReset();
                endlessScrollListener.loadFailed();
            } else {
                adapter.setFooterEnabled(false);
            }


            if (!transitioning && (e instanceof NoNetworkException || e instanceof SpiceException)) {
                Toaster.shortMessage(getView(), R.string.toast_network_error);
            }

        }
    }

    @Override
    public void onNext(Triplet<Articles, ArticlesService.ArticleStream, ArticlesService.RequestSource> res) {
        if (getView() != null) {
            finishRequest();
            // Refresh results are merged at the top only if new, while footer results are appended
            // and advance CURRENT_PAGE.
            switch (res.second) {
                case PREPEND_IF_NEW:
                    adapter.prependIfNew(res.first);
                    break;
                case ADD:
                    CURRENT_PAGE++;
                    adapter.addArticles(res.first);
                    break;
                default:
                    break;
            }


            getView().setRefreshing(false);
            // Paging stays on only for a real count in [18, 90) and a page other than 5. For
            // example, a first page of 17 articles turns it off, and an ADD that moves page 4 to 5
            // turns it off as well.
            if (CURRENT_PAGE != 5 && adapter.getRealCount() < 90 && adapter.getRealCount() >= 18) {
                adapter.setFooterEnabled(true);
                endlessScrollListener.enabled = true;
                adapter.footerReset();
            } else {
                adapter.setFooterEnabled(false);
                endlessScrollListener.enabled = false;
            }

        }
    }

    @Override
    public void dropView(V view) {
        super.dropView(view);

    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        transitioning = false;
        // A request is rejoined only when restoring from saved state, because only then can one
        // still be pending from before.
        if (savedInstanceState != null) {
            rejoinExistingRequest();
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    @Override
    protected void onExitScope() {
        // Cancels only when the manager is started and a request is tracked; transitioning is set
        // before the cancel so the resulting error path stays silent.
        if (manager.isStarted() && requestExists) {
            transitioning = true;
            manager.cancelAllRequests();
        }
        super.onExitScope();
    }

    /**
     * Reattaches to a pending request by its key. For a refresh it restores the spinner first, and
     * it updates the menu. Results from the pending listener are sent to onNext or onError with
     * the stream rebuilt from requestSource.
     */
    private void rejoinExistingRequest() {
        if (requestExists) {
            if (requestSource == ArticlesService.RequestSource.REFRESH && getView() != null) {
                getView().setShouldBeRefreshing(true);
            }
            updateActionBarMenu();
            manager.addListenerIfPending(Articles.class, NETWORK_REQUEST, new PendingRequestListener<Articles>() {

                @Override
                public void onRequestNotFound() {
                    // The request is no longer pending, so the spinner is stopped and tracking
                    // cleared, since no result will arrive.
                    if (getView() != null) {
                        getView().setRefreshing(false);
                    }
                    finishRequest();
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    onError(spiceException);
                }

                @Override
                public void onRequestSuccess(Articles articles) {
                    // REFRESH maps to PREPEND_IF_NEW; any other source is replayed as a footer
                    // ADD.
                    if (requestSource == ArticlesService.RequestSource.REFRESH) {
                        onNext(new Triplet<>(articles, ArticlesService.ArticleStream.PREPEND_IF_NEW, ArticlesService.RequestSource.REFRESH));
                    } else {
                        onNext(new Triplet<>(articles, ArticlesService.ArticleStream.ADD, ArticlesService.RequestSource.FOOTER));
                    }
                }
            });
        }
    }

    @Override
    public Bundle onSaveScreenState() {
        return super.onSaveScreenState();
    }

    @Override
    public void onRestoreScreenState(ScreenState restoredState) {
        super.onRestoreScreenState(restoredState);
    }

    @Override
    public ArrayList<ActionBarOwner.MenuAction> getActionBarMenu() {
        // Appends the refresh entry to the parent's menu. Its last argument is true when there is
        // no view or the view is not refreshing.
        ArrayList<ActionBarOwner.MenuAction> refreshActionBarMenu = super.getActionBarMenu();
        refreshActionBarMenu.add(new ActionBarOwner.MenuAction(
                R.string.menu_refresh,
                new Action0() {
                    @Override
                    public void call() {
                        if (getView() != null) {
                            getView().setShouldBeRefreshing(false);
                        }
                    }
                },
                R.drawable.navigation_refresh,
                MenuItem.SHOW_AS_ACTION_NEVER,
                true,
                getView() == null || !getView().isRefreshing()));
        return refreshActionBarMenu;
    }

    /**
     * Records a refresh as the tracked request and returns its key; the caller must issue the
     * request under this key for rejoinExistingRequest to find it. The timestamp makes each key
     * unique per call, such as the id followed by the millisecond count and the REFRESH source.
     */
    protected String startRefresh(String id) {
        NETWORK_REQUEST = id + System.currentTimeMillis() + ArticlesService.RequestSource.REFRESH;
        requestSource = ArticlesService.RequestSource.REFRESH;
        requestExists = true;
        return NETWORK_REQUEST;
    }

    /**
     * requestSource is left unchanged; it matters only while requestExists is true.
     */
    protected void finishRequest() {
        NETWORK_REQUEST = null;
        requestExists = false;
    }

    /**
     * Same as startRefresh but tagged FOOTER, so a rejoined result is appended as a new page.
     */
    protected String startAutoload(String id) {
        NETWORK_REQUEST = id + System.currentTimeMillis() + ArticlesService.RequestSource.FOOTER;
        requestSource = ArticlesService.RequestSource.FOOTER;
        requestExists = true;
        return NETWORK_REQUEST;
    }

}
