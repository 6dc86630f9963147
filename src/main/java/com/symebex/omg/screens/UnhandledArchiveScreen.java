/*
 * Shows a list of articles either from an archive path or from an index page, and keeps that list
 * across view changes. The screen object supplies a scope name and a DaggerModule holding four
 * values that reach the Presenter through private qualifier annotations. The Presenter asks
 * ArticlesService for articles, passing itself as the Observer, so results come back through
 * onNext and failures through onError. It stores one pending request id so a reloaded view can
 * rejoin the request through the SpiceManager. It saves and restores the list and scroll position
 * through ScreenStateOwner, and drives two popups: a mark-all-read confirmation and a per-article
 * context menu.
 */
package com.symebex.omg.screens;

import android.os.Bundle;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.symebex.omg.Normalise;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.HasContextMenu;
import com.symebex.omg.android.MenuActionFactory;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.symebex.omg.screenstate.StatefulPresenter;
import com.symebex.omg.util.NoNetworkException;
import com.symebex.omg.util.Toaster;
import com.symebex.omg.util.Triplet;
import com.symebex.omg.views.Confirmation;
import com.symebex.omg.views.ContextMenu;
import com.symebex.omg.views.ContextMenuPopup;
import com.symebex.omg.views.UnhandledArchiveView;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.PopupPresenter;
import mortar.ViewPresenter;

import rx.Observer;
import rx.functions.Action0;

@Layout(R.layout.view_unhandled_archive)
public class UnhandledArchiveScreen implements Blueprint {
    /**
     * These four values are copied into the DaggerModule by getDaggerModule and reach the
     * Presenter as qualified bindings.
     */
    private final String archiveName;
    private final String archivePath;
    private final boolean isIndex;
    private final Integer page;
    /**
     * Bundle keys shared by onSaveScreenState and onRestoreScreenState; both sides must use the
     * same strings.
     */
    public static final String KEY_UNHANDLED_ARCHIVE_ARTICLES = "unhandled-archive-articles";
    public static final String KEY_LIST_POSITION = "unhandled-archive-list-position";

    /**
     * Uses the fixed name "Archive" when no name is given.
     */
    public UnhandledArchiveScreen(String archivePath, boolean isIndex, Integer page) {
        this.archiveName = "Archive";
        this.archivePath = archivePath;
        this.isIndex = isIndex;
        this.page = page;
    }

    public UnhandledArchiveScreen(String archiveName, String archivePath, boolean isIndex, Integer page) {
        this.archiveName = archiveName;
        this.archivePath = archivePath;
        this.isIndex = isIndex;
        this.page = page;
    }

    /**
     * The scope name depends only on the class name and archivePath, e.g. path "a/b" gives
     * "com.symebex.omg.screens.UnhandledArchiveScreen-a/b"; page and isIndex do not change it.
     */
    @Override
    public String getMortarScopeName() {
        return getClass().getName() + "-" + archivePath;
    }

    /**
     * A new module is built from this screen's fields on each call.
     */
    @Override
    public Object getDaggerModule() {
        return new DaggerModule(archiveName, archivePath, isIndex, page);
    }

    /**
     * Extends the graph of Main.Module, so the Presenter can also receive the shared dependencies
     * such as ArticlesService and Flow from it.
     */
    @dagger.Module(addsTo = Main.Module.class, injects = UnhandledArchiveView.class)
    public static class DaggerModule {
        private final String archiveName;
        private final String archivePath;
        private final boolean isIndex;
        private final Integer page;

        public DaggerModule(String archiveName, String archivePath, boolean isIndex, Integer page) {
            this.archiveName = archiveName;
            this.archivePath = archivePath;
            this.isIndex = isIndex;
            this.page = page;
        }

        @ArchiveName
        @Singleton
        @Provides
        String provideArchiveName() {
            return archiveName;
        }

        @ArchivePath
        @Singleton
        @Provides
        String provideArchivePath() {
            return archivePath;
        }

        @ArchivePage
        @Singleton
        @Provides
        Integer provideArchivePage() {
            return page;
        }

        @IsIndex
        @Singleton
        @Provides
        boolean provideIsIndex() {
            return isIndex;
        }
    }

    @Singleton
    public static class Presenter extends ViewPresenter<UnhandledArchiveView> implements StatefulPresenter,
            Observer<Triplet<Articles, ArticlesService.ArticleStream, ArticlesService.RequestSource>>, HasContextMenu {


        /**
         * Id of the request currently in flight, set by startRefresh and cleared by finishRequest;
         * rejoinExistingRequest uses it to find the request again.
         */
        private String NETWORK_REQUEST;
        /**
         * True from startRefresh until finishRequest; onLoad and onExitScope read it.
         */
        protected boolean requestExists = false;
        private final ScreenStateOwner screenStateOwner;
        private final SpiceManager manager;
        public final ArticleAdapter adapter;
        private final ActionBarOwner actionBarOwner;
        private final boolean isIndex;
        public final String archiveName;
        private final ArticlesService articlesService;
        public final String archivePath;
        private final Integer page;
        private final Flow flow;
        /**
         * Both popup presenters are named after the view context; for this class the name is
         * "markAllAsReadConfirmer-UNHANDLED_ARCHIVE", since name() returns the enum constant's
         * name.
         */
        public final PopupPresenter<Confirmation, Boolean> markAllAsReadConfirmer;
        public final PopupPresenter<ContextMenu, ContextMenuPopup.ContextMenuInfo> contextMenuConfirmer;

        @Inject
        public Presenter(ActivityUtils activityUtils, ScreenStateOwner screenStateOwner, SpiceManager manager,
                         @ArchiveName String archiveName, @ArchivePath String archivePath,
                         ActionBarOwner actionBarOwner, Flow flow, ArticlesService articlesService,
                         @IsIndex boolean isIndex, @ArchivePage Integer page) {
            this.screenStateOwner = screenStateOwner;
            this.manager = manager;
            this.adapter = new ArticleAdapter(activityUtils.getContext(), R.layout.article_row, false, this);
            this.actionBarOwner = actionBarOwner;
            this.isIndex = isIndex;
            this.archiveName = archiveName;
            this.articlesService = articlesService;
            this.archivePath = archivePath;
            this.page = page;
            this.flow = flow;

            // getViewContextName is called here in the constructor; in this class it returns a
            // constant, so no instance field is needed yet.
            markAllAsReadConfirmer = new PopupPresenter<Confirmation, Boolean>("markAllAsReadConfirmer-" + getViewContextName() .name()) {
                @Override
                protected void onPopupResult(Boolean markAllAsRead) {
                    // The article list is changed only when the dialog returns true.
                    if (markAllAsRead) {
                        markAllAsRead();
                    }
                }
            };

            contextMenuConfirmer = new PopupPresenter<ContextMenu, ContextMenuPopup.ContextMenuInfo>("contextMenuConfirmer-" + getViewContextName() .name()) {
                @Override
                protected void onPopupResult(ContextMenuPopup.ContextMenuInfo result) {
                    // result.position indexes the adapter and result.menu is the index of the
                    // label chosen in showMenuForId, so the cases below must stay in the order of
                    // that label array.
                    Article article = adapter.getItem(result.position);
                    // Menu entries: 0 = star/unstar, 1 = read/unread, 2 = share
                    switch (result.menu) {
                        case 0:
                            // Both the service and the adapter receive the negation of the state
                            // the article had when the menu opened, so a starred article becomes
                            // unstarred in both places.
                            articlesService.setArticleToStarred((!article.isStarred()), article.getPath());
                            adapter.setItemStarredTo(article.getPath(),(!article.isStarred()));
                            break;
                        case 1:
                            articlesService.setArticleToUnread((!article.isUnread()), article.getPath());
                            adapter.setItemUnreadTo(article.getPath(),(!article.isUnread()));
                            // The row is removed only when the view context is UNREAD.
                            if( getViewContextName() == ViewContext.UNREAD) {
                                adapter.remove(adapter.getItem(result.position));
                            }
                            break;
                        case 2:
                            article.startShareIntent((activityUtils.getContext()));
                            break;
                    }
                }
            };
        }

        /**
         * The adapter marks its items read and returns the list, which is then passed to the
         * service in one call.
         */
        private void markAllAsRead() {
            if(adapter != null) {
                articlesService.setAllToRead(adapter.setAllToReadAndGetList());
            }
        }

        /**
         * The popups must be bound to the view's popup widgets before any show() call. With saved
         * state, a pending network request is rejoined. Without it, or when there is neither a
         * request nor a list (a new process), articles are fetched only when the ScreenStateOwner
         * has no cached state to restore.
         */
        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // All work, including binding the popups and fetching, is skipped while no view is
            // attached.
            if (getView() != null) {
                setActionBar();
                markAllAsReadConfirmer.takeView(getView().confirmerPopup);
                contextMenuConfirmer.takeView(getView().contextMenuPopup);

                // Rejoining must come before the check below, since a request that is not found is
                // cleared through finishRequest and can then allow a fresh load.
                if (savedInstanceState != null){
                    rejoinExistingRequest();
                }

                // Example: after a reload with a pending request, requestExists is true and
                // nothing is fetched again; after a reload with no request and an empty list, the
                // cached state is tried and, failing that, articles are fetched.
                if (savedInstanceState == null || (!requestExists && adapter.getRealCount() == 0)) {
                    if (!screenStateOwner.loadScreenState(this)) {
                        getArticles();
                    }
                }
            }
        }

        /**
         * The popups are released while getView() still returns the view, before super.dropView
         * detaches it.
         */
        @Override
        public void dropView(UnhandledArchiveView view) {
            if(getView() != null) {

                markAllAsReadConfirmer.dropView(getView().confirmerPopup);
                contextMenuConfirmer.dropView(getView().contextMenuPopup);
            }
            super.dropView(view);
        }

        @Override
        protected void onSave(Bundle outState) {
            super.onSave(outState);
        }

        /**
         * Pending network requests are cancelled only if the manager is running and this presenter
         * has one outstanding; the list is then saved so a later presenter for this screen can
         * restore it through loadScreenState.
         */
        @Override
        protected void onExitScope() {
            if(manager.isStarted() && requestExists == true) {
                manager.cancelAllRequests();
            }
            screenStateOwner.saveScreenState(this);
            super.onExitScope();
        }

        /**
         * The scroll position is stored only when a view exists; the article list is always
         * stored.
         */
        @Override
        public Bundle onSaveScreenState() {
            Bundle saveState = new Bundle();
            if (getView() != null)
                saveState.putInt(UnhandledArchiveScreen.KEY_LIST_POSITION, getView().list.getFirstVisiblePosition());
            saveState.putParcelableArrayList(UnhandledArchiveScreen.KEY_UNHANDLED_ARCHIVE_ARTICLES, adapter.getItems());
            return saveState;
        }

        @Override
        public void onRestoreScreenState(ScreenState restoredState) {
            if (adapter != null) {
                // The list is replaced from the saved bundle before the menu is installed and the
                // scroll position set; a missing position restores to row 0.
                adapter.replaceWith(restoredState.entries.getParcelableArrayList(UnhandledArchiveScreen.KEY_UNHANDLED_ARCHIVE_ARTICLES));
                updateActionBarMenu();
                if (getView() != null && getView().list != null ) {
                    getView().list.setSelection(restoredState.entries.getInt(UnhandledArchiveScreen.KEY_LIST_POSITION, 0));
                }
            }
        }

        /**
         * Does nothing unless a request was started and not yet finished; otherwise it shows the
         * refresh indicator and reattaches to the request by its stored id.
         */
        private void rejoinExistingRequest() {
            if(requestExists){
                if(getView() != null) {
                    getView().setShouldBeRefreshing();
                }
                manager.addListenerIfPending(Articles.class, NETWORK_REQUEST, new PendingRequestListener<Articles>() {
                    @Override
                    public void onRequestNotFound() {
                        if (getView() != null) {
                            getView().setRefreshShouldBeComplete();
                        }
                        finishRequest();
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        onError(spiceException);
                    }

                    @Override
                    public void onRequestSuccess(Articles articles) {
                        onNext(new Triplet<>(articles, ArticlesService.ArticleStream.ADD, ArticlesService.RequestSource.REFRESH));
                    }
                });
            }

        }

        /**
         * Builds a request id from the given prefix, the current time in milliseconds and the
         * string form of RequestSource.REFRESH, so each call yields a new id; it also marks a
         * request as pending.
         */
        protected String startRefresh(String id) {
            NETWORK_REQUEST = id + System.currentTimeMillis() + ArticlesService.RequestSource.REFRESH;
            requestExists = true;
            return NETWORK_REQUEST;
        }

        protected void finishRequest(){
            NETWORK_REQUEST = null;
            requestExists = false;
        }


        /**
         * Both branches pass this presenter as the Observer, so the result arrives in onNext or
         * onError, each of which calls finishRequest.
         */
        private void getArticles() {
            if(getView() != null) {
                getView().setShouldBeRefreshing();
            }
            // An index screen asks for the latest articles on the given page; otherwise the
            // archive path is normalised first and that archive's page is requested.
            if (isIndex) {
                articlesService.getLatestOnPage(startRefresh("get-latest-on-page"), ArticlesService.RequestSource.REFRESH, page, this);
            } else {
                articlesService.getArticleArchives(Normalise.articlePath(archivePath), page, startRefresh("get-latest"), ArticlesService.RequestSource.REFRESH, this);
            }
        }

        public void setActionBar() {
            actionBarOwner.setConfig(new ActionBarOwner.Config(true, new ArrayList<>(), true, true, false));
        }

        /**
         * The mark-all-read button is installed once there is a list: when the first result
         * arrives in onNext, or when a saved list is restored.
         */
        public void updateActionBarMenu() {
            // Replaces the action bar menu with a single button that opens the mark-all-read
            // confirmation; the result is handled in markAllAsReadConfirmer's onPopupResult.
            actionBarOwner.setMenu(new ArrayList<ActionBarOwner.MenuAction>() {{
                add(MenuActionFactory.UnreadButton(new Action0() {
                    @Override
                    public void call() {
                        markAllAsReadConfirmer.show(new Confirmation(OMGFlavourValues.UNREAD_ACTION_TITLE, OMGFlavourValues.UNREAD_ACTION_DIALOG_TITLE, OMGFlavourValues.UNREAD_ACTION_CONFIRM, "Cancel"));
                    }
                }).setCondensedTitle(R.string.actionbar_mark_read_condensed));
            }});
        }

        /**
         * Nothing to do here: onNext and onError already clear the request and stop the refresh
         * indicator.
         */
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The request is cleared even without a view, so a later onLoad can fetch again.
            finishRequest();
            if (getView() != null) {
                getView().setRefreshShouldBeComplete();
                // Only errors of these two types show a network toast; others just stop the
                // refresh indicator.
                if (e instanceof NoNetworkException || e instanceof SpiceException) {
                    Toaster.shortMessage(getView(), R.string.toast_network_error);
                }
            }
        }

        @Override
        public void onNext(Triplet<Articles, ArticlesService.ArticleStream, ArticlesService.RequestSource> articlesArticleStreamRequestSourceTriplet) {
            // Without an attached view the result is not used and the pending request stays
            // recorded.
            if (getView() != null) {
                finishRequest();
                getView().setRefreshShouldBeComplete();
                updateActionBarMenu();
                // Only the Articles part of the triplet is used; the list is replaced whatever the
                // stream and source parts say.
                adapter.replaceWith(articlesArticleStreamRequestSourceTriplet.first);
            }
        }

        @Override
        public ViewContext getViewContextName() {
            return ViewContext.UNHANDLED_ARCHIVE;
        }

        @Override
        public void showMenuForId(int id) {
            Article article = adapter.getItem(id);
            // Labels follow the article's current state, e.g. a starred, unread article shows
            // "Unstar" and "Mark as read"; their order gives the indexes 0, 1 and 2 handled in
            // contextMenuConfirmer.
            contextMenuConfirmer.show(new ContextMenu(article.getTitle(), id,
                    new String [] {
                            (article.isStarred() ? "Unstar" : "Star"),
                            (article.isUnread() ? "Mark as read" : "Mark as unread"),
                            "Share"
                    }));
        }

        @Override
        public boolean shouldShowMenu(int id) {
            return true;
        }

        /**
         * A position equal to getRealCount, one past the last article, is ignored; with 20
         * articles, rows 0 to 19 open an ArticleScreen and row 20 does nothing.
         */
        @Override
        public void onClick(int position) {
            if(position != adapter.getRealCount()) {
                Article article = adapter.getItem(position);
                flow.goTo(new ArticleScreen(getViewContextName(), article.getPath()));
            }
        }
    }


    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface IsIndex{}
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface ArchivePage{}

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface ArchiveName {}

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface ArchivePath{}

}
