/*
 * Reuses UnreadPresenter for the Starred page, changing only three hooks: where the articles come
 * from, which background event the list follows and which view context it reports.
 */
package com.symebex.omg.presenters;

import com.google.android.gms.analytics.Tracker;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.IsInPager;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.HomeScreen;

import javax.inject.Inject;
import javax.inject.Singleton;

import flow.Flow;

import rx.Observer;

/**
 * The Starred page of Home: the stored starred articles, following stars given or taken anywhere
 * in the app.
 */
@Singleton
public class StarredPresenter extends UnreadPresenter {

    @Inject
    public StarredPresenter(ActionBarOwner actionBar,
                            IsInPager.Adapter pagerAdapter,
                            HomeScreen.ScreenStateOwnerProxy ssoProxy,
                            ArticlesService articlesService,
                            ActivityUtils activityUtils,
                            Flow flow,
                            @Main.AppTracker Tracker tracker) {
        // All collaborators pass unchanged to UnreadPresenter; this class adds no state of its
        // own.
        super(actionBar, pagerAdapter, ssoProxy, articlesService, activityUtils, flow, tracker);
    }

    @Override
    public void load(Observer<Articles> observer) {
        // The source of the list is the only loading difference from the superclass.
        articlesService.getStarred(observer);
    }

    @Override
    protected OMGApplication.BackgroundEvents listedBy() {
        // The superclass asks for this event; here it is the starred-status change.
        return OMGApplication.BackgroundEvents.NEW_STARRED_STATUS;
    }

    @Override
    public ViewContext getViewContextName() {
        // Identifies this page as the starred view rather than the one the superclass reports.
        return ViewContext.STARRED;
    }
}
