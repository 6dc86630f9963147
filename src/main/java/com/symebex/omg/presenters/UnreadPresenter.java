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
        if (!ssoProxy.loadSubordinateState(this) && getView() != null) {
            getView().getArticles();
        }
    }

    @SuppressWarnings("unchecked")
    protected void onBackgroundEvent(OMGApplication.BackgroundEvents event, Object value) {
        switch (event) {
            case NEW_ARTICLE_BACKGROUND:
                if (getView() != null) {
                    getView().getArticles();
                }
                break;
            case NEW_STARRED_STATUS:
                adapter.setItemStarredTo(((Status) value).path, ((Status) value).state);
                break;
            case NEW_UNREAD_STATUS:
                if (((Status) value).state) {
                    if (getView() != null) {
                        getView().getArticles();
                    }
                } else {
                    adapter.removeByPath(((Status) value).path);
                }
                break;
            case MARK_ALL_AS_READ:
                if (value == null) {
                    adapter.clear();
                } else {
                    adapter.removeByPaths((List<String>) value);
                }
                break;
        }
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        if (globalEventSub != null) {
            globalEventSub.unsubscribe();
        }
        globalEventSub = null;
        ssoProxy.saveSubordinateState(this);
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.UNREAD;
    }
}
