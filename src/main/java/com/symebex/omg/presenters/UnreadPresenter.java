package com.symebex.omg.presenters;

import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.analytics.Tracker;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.ArticleList;
import com.symebex.omg.android.IsInPager;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.events.Status;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.views.UnreadView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import flow.Flow;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The Unread page of Home: the stored unread articles, following read/unread changes made
 * anywhere in the app.
 */
@Singleton
public class UnreadPresenter extends ArticleList<UnreadView> {

    private final IsInPager.Adapter pagerAdapter;
    private final HomeScreen.ScreenStateOwnerProxy ssoProxy;
    /**
     * Null whenever this presenter is out of scope. onLoad and onExitScope keep it that way.
     */
    private Subscription globalEventSub;

    @Inject
    public UnreadPresenter(ActionBarOwner actionBar,
                           IsInPager.Adapter pagerAdapter,
                           HomeScreen.ScreenStateOwnerProxy ssoProxy,
                           ArticlesService articlesService,
                           ActivityUtils activityUtils,
                           Flow flow,
                           @Main.AppTracker Tracker tracker) {
        super(actionBar, articlesService, activityUtils, flow, tracker);
        this.pagerAdapter = pagerAdapter;
        this.ssoProxy = ssoProxy;
    }

    /**
     * Loads this page's articles from the store.
     */
    public void load(Observer<Articles> observer) {
        articlesService.getUnread(observer);
    }

    @Override
    public void setInitialActionBar() {
        // Only the page showing in the pager sets the action bar. This keeps the hidden page from
        // overwriting the bar of the visible one.
        if (pagerAdapter.isActive(getViewContextName())) {
            actionBar.setConfig(new ActionBarOwner.Config(true, getActionBarMenu(), true, true, true));
        }
    }

    @Override
    public void updateActionBarMenu() {
        actionBar.setMenu(getActionBarMenu());
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // onLoad can run again while the presenter is still in scope. The null check keeps it to
        // one subscription, so each event is handled only once.
        if (globalEventSub == null) {
            globalEventSub = OMGApplication.getBackgroundEventObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<OMGApplication.BackgroundEvents, Object>>() {
                        @Override
                        public void call(Pair<OMGApplication.BackgroundEvents, Object> event) {
                            onBackgroundEvent(event.first, event.second);
                        }
                    });
        }
        // When the saved state restores this page, no fetch is needed. Otherwise the view fetches
        // the articles again.
        if (!ssoProxy.loadSubordinateState(this) && getView() != null) {
            getView().getArticles();
        }
    }

    /**
     * The status event that puts an article on this page or takes it off.
     */
    protected OMGApplication.BackgroundEvents listedBy() {
        return OMGApplication.BackgroundEvents.NEW_UNREAD_STATUS;
    }

    @SuppressWarnings("unchecked")
    private void onBackgroundEvent(OMGApplication.BackgroundEvents event, Object value) {
        // StarredPresenter reuses this handler, so the event that lists this page is looked up
        // through listedBy instead of being fixed here.
        boolean unreadPage = listedBy() == OMGApplication.BackgroundEvents.NEW_UNREAD_STATUS;
        // This is checked first. On the starred page, star events therefore take this branch and
        // never reach the NEW_STARRED_STATUS branch below.
        if (event == listedBy()) {
            // A true state means an article joined the page; its contents are unknown here, so the
            // list is reloaded. A false state means the article left, and it is dropped by path.
            if (((Status) value).state) {
                reload();
            } else {
                adapter.removeByPath(((Status) value).path);
            }
        } else if (event == OMGApplication.BackgroundEvents.NEW_STARRED_STATUS) {
            adapter.setItemStarredTo(((Status) value).path, ((Status) value).state);
        } else if (event == OMGApplication.BackgroundEvents.NEW_UNREAD_STATUS) {
            adapter.setItemUnreadTo(((Status) value).path, ((Status) value).state);
        } else if (event == OMGApplication.BackgroundEvents.NEW_ARTICLE_BACKGROUND && unreadPage) {
            reload();
        } else if (event == OMGApplication.BackgroundEvents.MARK_ALL_AS_READ) {
            List<String> paths = (List<String>) value;
            if (unreadPage) {
                // Null paths mean every article was marked read.
                if (paths == null) {
                    adapter.clear();
                } else {
                    adapter.removeByPaths(paths);
                }
            } else if (paths == null) {
                adapter.setAllToRead();
            } else {
                adapter.setToRead(paths);
            }
        }
    }

    /**
     * Without a view there is nothing to refresh. The next onLoad fetches the articles anyway.
     */
    private void reload() {
        if (getView() != null) {
            getView().getArticles();
        }
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        if (globalEventSub != null) {
            globalEventSub.unsubscribe();
        }
        globalEventSub = null;
        // This is saved after unsubscribing, so onLoad can restore the page without a fetch.
        ssoProxy.saveSubordinateState(this);
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.UNREAD;
    }
}
