/*
 * Describes a screen that lists the articles of one category. The blueprint gives each category
 * its own Mortar scope and a module that publishes that category under the CurrentCategory
 * qualifier. The presenter receives it and drives a Refreshable list. On load it subscribes to
 * app-wide background events and patches the list adapter from them, then either restores saved
 * screen state through ScreenStateOwner or asks the view to fetch articles. Refresh and autoload
 * requests go to ArticlesService with the current category's path. On save, the category's XMLName
 * is stored, and on restore it is mapped back to a Category. The event subscription is released
 * when the view is dropped.
 */
package com.symebex.omg.screens;

import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;

import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.MenuActionFactory;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.data.Categories;
import com.symebex.omg.data.Category;
import com.symebex.omg.events.Status;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.symebex.omg.views.Confirmation;
import com.symebex.omg.views.SingleCategoryView;
import com.symebex.omg.views.SingleCategoryViewContainer;

import dagger.Module;
import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@Layout(R.layout.view_single_category)
public class SingleCategoryScreen implements Blueprint {

    /**
     * This key is written in onSaveScreenState and read back in onRestoreScreenState, so both
     * sides must keep the same spelling.
     */
    public static final String LAST_ACTIVE_CATEGORY_XML_NAME_KEY = "LAST_ACTIVE_CATEGORY_XML_NAME";

    private final Category category;

    /**
     * category must be non-null, because getMortarScopeName reads its path.
     */
    public SingleCategoryScreen(Category category) {
        this.category = category;
    }

    /**
     * For a category whose path is "linux", the scope name is
     * "com.symebex.omg.screens.SingleCategoryScreen-linux".
     */
    @Override
    public String getMortarScopeName() {
        // The category's path is part of the scope name, so each category gets its own scope and
        // presenter.
        return getClass().getName() + "-" + category.path;
    }

    @Override
    public Object getDaggerModule() {
        // Each call returns a fresh module wrapping the same category. Its provider feeds that
        // category to the presenter and to the injected views.
        return new DaggerModule(category);
    }

// ------------------------------------------------------>> Dagger

    @Module(
            addsTo = Main.Module.class,
            injects = {
                    SingleCategoryView.class,
                    SingleCategoryViewContainer.class
            }
    )
    public static class DaggerModule {
        private final Category category;

        public DaggerModule(Category category) {
            this.category = category;
        }

        // The provider is @Singleton, so within the scope every request gets the instance passed
        // to the module's constructor.
        @CurrentCategory
        @Singleton
        @Provides
        Category provideCurrentCategory() {
            return category;
        }
    }

    /**
     * This qualifier separates the screen's current category from any other Category binding in
     * the object graph. Runtime retention lets Dagger read it.
     */
    @Qualifier
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public @interface CurrentCategory {
    }

// ------------------------------------------------------>> Presenter

    @Singleton
    public static class Presenter extends Refreshable<SingleCategoryView> {

        /**
         * The only use is in onRestoreScreenState, to turn a saved XMLName back into a Category.
         */
        private final Categories categories = new Categories();

        /**
         * Set in onLoad only when the background observable exists, and reset to null in dropView.
         * null means no subscription is active.
         */
        private Subscription globalEventSub;

        /**
         * Starts as the injected category, but onRestoreScreenState may replace it. Later refresh,
         * autoload and background fetches use whichever value is current.
         */
        public Category currentCategory;
        private final ScreenStateOwner screenStateOwner;

        @Inject
        Presenter(SpiceManager manager,
                  ArticlesService articlesService,
                  ActionBarOwner actionBar,
                  ActivityUtils activityUtils,
                  @CurrentCategory final Category category,
                  ScreenStateOwner sso,
                  Flow flow,
                  @Main.AppTracker Tracker tracker
        ) {
            super(actionBar,articlesService,manager, activityUtils,flow, tracker);
            this.currentCategory = category;
            this.screenStateOwner = sso;
        }

        @Override
        protected void updateActionBarMenu() {
            // The whole menu is rebuilt, so the refresh item's last argument is recomputed from
            // the view's current refreshing state.
            actionBar.setMenu(getActionBarMenu());
        }

        @Override
        protected void onExitScope() {
            super.onExitScope();
            // The state is saved after super.onExitScope has run, and the presenter itself is
            // handed to the owner.
            this.screenStateOwner.saveScreenState(this);
        }

        @Override
        public ArrayList<ActionBarOwner.MenuAction> getActionBarMenu() {
            // Builds a new list through an anonymous ArrayList subclass holding two actions, mark
            // all read and refresh, in that order.
            return new ArrayList<ActionBarOwner.MenuAction>() {{
                add(MenuActionFactory.UnreadButton(new Action0() {
                    @Override
                    public void call() {
                        // Mark all read only opens a confirmation dialog through
                        // markAllAsReadConfirmer, which is inherited from Refreshable. Nothing is
                        // marked here.
                        markAllAsReadConfirmer.show(
                                new Confirmation(
                                        OMGFlavourValues.UNREAD_ACTION_TITLE,
                                        OMGFlavourValues.UNREAD_ACTION_DIALOG_TITLE,
                                        OMGFlavourValues.UNREAD_ACTION_CONFIRM,
                                        "Cancel"
                                )
                        );
                    }
                }).setCondensedTitle(R.string.actionbar_mark_read_condensed));
                add(new ActionBarOwner.MenuAction(R.string.menu_refresh, new Action0() {
                    @Override public void call() {
                        // The action may fire after the view is dropped, so the view is checked
                        // each time.
                        if(getView() != null)
                            getView().setShouldBeRefreshing(false);
                    }
                }, R.drawable.navigation_refresh, MenuItem.SHOW_AS_ACTION_NEVER, true, getView() == null || !getView().isRefreshing()));
            }};
        }

        @Override
        public void setInitialActionBar() {
            // The menu comes from getActionBarMenu, so it reflects the view's refreshing state at
            // the moment this call runs.
            ActionBarOwner.Config actionBarConfig = new ActionBarOwner.Config(
                    true,
                    getActionBarMenu(),
                    true,
                    true,
                    false
            );
            actionBar.setConfig(actionBarConfig);
        }

        @Override
        public void dropView(SingleCategoryView view) {
            super.dropView(view);

            // Unsubscribing stops background events from reaching the adapter after the view is
            // gone. Nulling the field lets dropView run twice without harm and lets the next
            // onLoad subscribe afresh.
            if(globalEventSub != null) {
                globalEventSub.unsubscribe();
            }
            globalEventSub = null;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);

            // The application may have no background observable, and then this screen gets no live
            // updates.
            if(OMGApplication.getBackgroundEventObservable() != null) {
                // observeOn moves delivery to the main thread, because every branch below touches
                // the list adapter.
                globalEventSub = OMGApplication.getBackgroundEventObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<OMGApplication.BackgroundEvents, Object>>() {
                            @Override
                            public void call(Pair<OMGApplication.BackgroundEvents, Object> backgroundEventsObjectPair) {
                                // The first element of the pair selects the event and the second
                                // carries its payload. Event types without a case are ignored.
                                switch (backgroundEventsObjectPair.first) {
                                    case NEW_ARTICLE_BACKGROUND:
                                        // The adapter may not exist yet when an event arrives, so
                                        // each branch checks it first.
                                        if(adapter != null) {
                                            // This fetches page 1 of the category by its name
                                            // (refresh and autoload use the path instead).
                                            // prependIfNew only adds articles the adapter doesn't
                                            // already show.
                                            articlesService.getInCategory(
                                                    currentCategory.name,
                                                    1,
                                                    new SimpleObserver<Articles>() {
                                                        @Override
                                                        public void onNext(Articles articles) {
                                                            adapter.prependIfNew(articles);
                                                        }
                                                    }
                                            );
                                        }
                                        break;
                                    case NEW_STARRED_STATUS:
                                        if(adapter != null) {
                                            // The cast relies on the sender putting a Status in
                                            // the second slot for this event type. Any other
                                            // payload throws ClassCastException.
                                            Status starredStatus = (Status) backgroundEventsObjectPair.second;
                                            adapter.setItemStarredTo(starredStatus.path, starredStatus.state);
                                        }
                                        break;
                                    case NEW_UNREAD_STATUS:
                                        if(adapter != null) {
                                            Status unreadStatus = (Status) backgroundEventsObjectPair.second;
                                            adapter.setItemUnreadTo(unreadStatus.path, unreadStatus.state);
                                        }
                                }
                            }
                        });
            }

            // loadScreenState returns false when nothing was restored. Only then, and only when
            // the system has no saved instance state to rebuild the view from, does the view fetch
            // articles itself. getView() is expected to be non-null at this point.
            if(!this.screenStateOwner.loadScreenState(this)) {
                // no saved screen state was restored; fetch articles unless the system restores the view
                if(savedInstanceState == null) {
                    getView().getArticles();
                }
            }
        }

        @Override
        public void initRefresh() {
            // The footer is put into its loading state before the request goes out.
            adapter.footerRefreshing();
            // The result of startRefresh for this tag is the first argument, and the presenter
            // itself receives the request's results.
            articlesService.getLatestInCategory(
                    startRefresh("get-latest-in-category"),
                    ArticlesService.RequestSource.REFRESH,
                    currentCategory.path,
                    this
            );
        }

        @Override
        public void initAutoload() {
            adapter.footerRefreshing();
            // This requests the page after the last one loaded: with CURRENT_PAGE at 2, page 3 is
            // fetched.
            articlesService.getLatestInCategoryOnPage(
                    startAutoload("get-latest-in-category-on-page"),
                    ArticlesService.RequestSource.FOOTER,
                    currentCategory.path,
                    CURRENT_PAGE + 1,
                    this
            );
        }

        @Override
        public Bundle onSaveScreenState() {
            // save which category we were reading
            saveState.putString(LAST_ACTIVE_CATEGORY_XML_NAME_KEY, currentCategory.XMLName);
            // XMLName is stored, not path, because the restore side looks categories up by
            // XMLName.
            return super.onSaveScreenState();
        }

        @Override
        public void onRestoreScreenState(ScreenState restoredState) {
            super.onRestoreScreenState(restoredState);

            // Replacing currentCategory here makes later refresh and autoload requests use the
            // restored category's path.
            currentCategory = categories.getAnyCategoryByXMLName(
                    restoredState.entries.getString(LAST_ACTIVE_CATEGORY_XML_NAME_KEY)
            );

            // get those articles
            getView().reloadArticles(
                    restoredState.entries.getString("last-path"),
                    restoredState.entries.getInt("last-position"),
                    CURRENT_PAGE
            );
        }

        @Override public ViewContext getViewContextName() {
            return ViewContext.SINGLE_CATEGORY;
        }

    }

}
