package com.symebex.omg.presenters;

import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.IsInPager;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.events.Status;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.views.LatestView;

import flow.Flow;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Singleton
public class LatestPresenter extends Refreshable<LatestView> {

  private final IsInPager.Adapter pagerAdapter;
  private Subscription globalRefreshSub;
  private final HomeScreen.ScreenStateOwnerProxy ssoProxy;

  @Inject
  public LatestPresenter(ActionBarOwner actionBar,
                         SpiceManager manager,
                         IsInPager.Adapter pagerAdapter,
                         HomeScreen.ScreenStateOwnerProxy ssoProxy,
                         ArticlesService articlesService,
                         ActivityUtils activityUtils,
                         Flow flow,
                         @Main.AppTracker Tracker tracker) {
    super(actionBar, articlesService, manager, activityUtils, flow, tracker);
    this.pagerAdapter = pagerAdapter;
    this.ssoProxy = ssoProxy;
    articlesService.clearLastNotifyPath(null);
  }

  @Override public void updateActionBarMenu() {
    actionBar.setMenu(getActionBarMenu());
  }

  @Override public void setInitialActionBar() {
    if (pagerAdapter.isActive(ViewContext.LATEST)) {
      actionBar.setConfig(new ActionBarOwner.Config(true, getActionBarMenu(), true, true, true));
    }
  }

  @Override public void dropView(LatestView view) {
    super.dropView(view);
  }

  @Override protected void onExitScope() {
    super.onExitScope();
    if(globalRefreshSub != null) {
      globalRefreshSub.unsubscribe();
    }
    globalRefreshSub = null;
    ssoProxy.saveSubordinateState(this);
  }

  @Override protected void onSave(Bundle outState) {
    super.onSave(outState);
  }

  @Override public void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);
    // Listen for background events
    if(OMGApplication.getBackgroundEventObservable() != null && globalRefreshSub == null) {
        globalRefreshSub = OMGApplication.getBackgroundEventObservable()
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe(new Action1<Pair<OMGApplication.BackgroundEvents, Object>>() {
                                           @Override
                                           public void call(Pair<OMGApplication.BackgroundEvents, Object> backgroundEventsObjectPair) {
                                             switch(backgroundEventsObjectPair.first) {
                                               case NEW_ARTICLE_BACKGROUND:
                                                 if(adapter != null) {
                                                   articlesService.get(new SimpleObserver<Articles>() {
                                                     @Override public void onNext(Articles articles) {
                                                       adapter.prependIfNew(articles);
                                                     }
                                                   });
                                                 }
                                                 break;
                                               case NEW_STARRED_STATUS:
                                                 if (adapter != null) {
                                                   Status starredStatus = (Status) backgroundEventsObjectPair.second;
                                                   adapter.setItemStarredTo(starredStatus.path, starredStatus.state);
                                                 }
                                                 break;
                                               case NEW_UNREAD_STATUS:
                                                 if (adapter != null) {
                                                   Status unreadStatus = (Status) backgroundEventsObjectPair.second;
                                                   adapter.setItemUnreadTo(unreadStatus.path, unreadStatus.state);
                                                 }
                                                 break;
                                               case MARK_ALL_AS_READ:
                                                 if(!pagerAdapter.isActive(ViewContext.LATEST)) {
                                                   if(backgroundEventsObjectPair.second == null) {
                                                     adapter.setAllToRead();
                                                   } else {
                                                     adapter.setToRead((List<String>) backgroundEventsObjectPair.second);
                                                   }
                                                 }
                                                 break;
                                             }
                                           }
                                         });
    }

    // Restore saved state
    if(!ssoProxy.loadSubordinateState(this)) {
      if (savedInstanceState == null) {
        getView().getArticles();
      }
    }
  }

  @Override public void initAutoload() {
    adapter.footerRefreshing();
    articlesService.getLatestOnPage(startAutoload("get-latest-on-page"), ArticlesService.RequestSource.FOOTER, CURRENT_PAGE + 1, this);
  }

  @Override public void initRefresh() {
    adapter.footerRefreshing();
    articlesService.getLatest(startRefresh("get-latest"), ArticlesService.RequestSource.REFRESH, this);
  }

  @Override public Bundle onSaveScreenState() {
    return super.onSaveScreenState();
  }

  @Override public void onRestoreScreenState(ScreenState restoredState) {
    super.onRestoreScreenState(restoredState);
  }

  @Override public ViewContext getViewContextName() {
    return ViewContext.LATEST;
  }

  public void cancelRequests() {
    manager.cancelAllRequests();
    finishRequest();
  }
}
