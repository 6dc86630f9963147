/*
 * Shows one article in a WebView inside a Mortar scope driven by Flow. ArticleScreen is the
 * blueprint: it carries the start path and the issuing ViewContext, names its scope from the class
 * name plus the path, and exposes both values to the singleton Presenter through DaggerModule. The
 * Presenter owns the WebView and loads it on onLoad, waiting 400 ms when navigating forward. It
 * keeps earlier article paths in history for back navigation, fetches articles missing from the
 * store through ArticlesService under a timestamped request key, and rebuilds the action bar menu
 * whenever the active article or its starred state changes. ScreenStateOwner saves and restores
 * the active path and history.
 */
package com.symebex.omg.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.EventController;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGFlowOwner;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screendelegate.ScreenDelegate;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.symebex.omg.screenstate.StatefulPresenter;
import com.symebex.omg.util.Toaster;
import com.symebex.omg.views.ArticleView;
import com.symebex.omg.views.Confirmation;
import com.symebex.omg.views.TrackableWebView;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.PopupPresenter;
import mortar.ViewPresenter;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

@Layout(R.layout.view_article)
public class ArticleScreen implements Blueprint {

    /**
     * Qualifier that keeps the start path String binding apart from any other String binding in
     * the graph.
     */
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface StartPath {
    }

    /**
     * DaggerModule is a non-static inner class so its provider methods can read the enclosing
     * screen's fields. Because of addsTo Main.Module, the main graph must supply every other
     * dependency the Presenter needs.
     */
    @dagger.Module(injects = {
            ArticleView.class,
    }
            , addsTo = Main.Module.class
    )
    public class DaggerModule {
        @Provides
        @StartPath
        String provideStartPath() {
            // Returns the path given to the ArticleScreen constructor.
            return startPath;
        }

        @Provides
        @IssuingScreen
        ViewContext provideIssuingScreen() {
            return viewContext;
        }
    }


    /**
     * Qualifier for the ViewContext of the screen that opened this one. It is passed on to
     * CommentScreen when comments are opened.
     */
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface IssuingScreen {
    }

    /**
     * Singleton means one Presenter per graph that provides it. As a result, history,
     * activeArticle and the WebView outlive any single ArticleView.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    @Singleton
    public static class Presenter extends ViewPresenter<ArticleView> implements StatefulPresenter{

        private final String LAST_ARTICLE_SCREEN_PATH_KEY = "LAST_ARTICLE_SCREEN_PATH";
        private final String LAST_ARTICLE_SCREEN_HISTORY_KEY = "LAST_ARTICLE_SCREEN_HISTORY";

        /**
         * Stack of article paths shown before the active one, most recent last. setActiveOrFetch
         * and setActiveFromOnClick push onto it, ARTICLE_BACK pops it, and screen state restore
         * replaces it.
         */
        public ArrayList<String> history = new ArrayList<>();


        public final String startPath;
        public final ViewContext startViewContext;

        public final ActionBarOwner actionBar;
        private final ArticlesService articlesService;
        private final Flow flow;
        private final SpiceManager manager;
        private final EventController events;
        private final OMGFlowOwner presenter;
        private final ScreenStateOwner screenStateOwner;
        public Article activeArticle;
        private Subscription sub;
        /**
         * Becomes true once any article is known, either from the store at construction or after a
         * fetch succeeds. It feeds the enabled flag of the comments menu item.
         */
        private boolean commentsEnabled;

        /**
         * Asks whether to open the start path in a browser. It is shown only when a fetch fails
         * and no article is displayed.
         */
        private final PopupPresenter<Confirmation, Boolean> openExternallyPopup;
        final ActivityUtils activityUtils;
        /**
         * Created once in the constructor and handed to each new ArticleView in realOnLoad.
         * onExitScope blanks it and sets it to null, so nothing may touch it after scope exit.
         */
        private WebView articleWebView;
        public ScreenDelegate screenDelegate;



        @Inject
        @SuppressLint("SetJavaScriptEnabled")
        Presenter(@StartPath String startPath, ActionBarOwner actionBar, ArticlesService articlesService, @IssuingScreen ViewContext issuingScreen, Flow flow, SpiceManager manager, EventController events, OMGFlowOwner omgFlowOwner, ScreenStateOwner screenStateOwner, ActivityUtils activityUtils) {
            this.startPath = startPath;
            this.startViewContext = issuingScreen;
            this.actionBar = actionBar;
            this.articlesService = articlesService;
            this.flow = flow;
            this.manager = manager;
            this.events = events;
            this.presenter = omgFlowOwner;
            this.screenStateOwner = screenStateOwner;
            this.activityUtils = activityUtils;
            // Built from activityUtils' context rather than from a view, which lets the WebView be
            // moved between successive views.
            this.articleWebView = new TrackableWebView(activityUtils.getContext());
            final WebSettings settings = articleWebView.getSettings();
            settings.setJavaScriptEnabled(true);

            articleWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            articleWebView.setWebChromeClient(new ArticleWebChromeClient());
            articleWebView.setWebViewClient(new ArticleWebViewClient());

            // Opening the screen marks the start article read and clears its stored notify path
            // before anything is shown.
            articlesService.setArticleToUnread(false, startPath);
            articlesService.clearLastNotifyPath(startPath);

            // Null when the start path is not in the local store. commentsEnabled then stays false
            // until a fetch delivers the article.
            activeArticle = articlesService.getArticle(startPath);
            if(activeArticle != null){
                commentsEnabled = true;
            }

            openExternallyPopup = new PopupPresenter<Confirmation, Boolean>() {
                @Override
                protected void onPopupResult(Boolean openExternally) {
                    // Only a confirmed choice opens the start path, prefixed with the site host,
                    // as a browsable VIEW intent. Cancelling does nothing.
                    if (openExternally) {
                        final Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.news-site.example" + startPath));
                        sendIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        activityUtils.startActivity(sendIntent);
                    }
                }


            };
        }

        @Override
        public void dropView(ArticleView view) {
            // Ends the navigation-event subscription so ARTICLE_BACK no longer drives a view that
            // is gone.
            if(sub!=null){
                sub.unsubscribe();
            }
            sub = null;
            // A load still waiting would subscribe for a view that is gone; the next onLoad posts
            // its own.
            if(delayHandler!=null && delayRunner!=null){
                delayHandler.removeCallbacks(delayRunner);
            }
            // Detaches the shared WebView from the old container so the next view's setup can add
            // it again.
            view.container.removeAllViews();
            // The popup and delegate are released before super.dropView, while getView still
            // returns the departing view.
            if (getView() != null) {
                this.openExternallyPopup.dropView(getView().confirmerPopup);

            }
            if(screenDelegate!=null){
                screenDelegate.onDropView();
            }


            super.dropView(view);
        }

        @Override
        protected void onSave(Bundle outState) {
            super.onSave(outState);
            if(screenDelegate!=null){
                screenStateOwner.saveScreenDelegateState(screenDelegate);
            }
        }

        @Override
        protected void onExitScope() {
            super.onExitScope();
            // A fetch is cancelled only if a request key is still set, meaning it had not
            // finished, and the SpiceManager is running.
            if(getRequestKey()!=null) {
                if (manager.isStarted()) {
                    manager.cancel(Articles.class, getRequestKey());
                }
            }
            if(delayHandler!=null && delayRunner!=null){
                delayHandler.removeCallbacks(delayRunner);
            }

            if(screenDelegate !=null){
                screenStateOwner.saveScreenDelegateState(screenDelegate);
            }
            // The presenter's own state is saved after the delegate's. realOnLoad reads them back
            // in the same order, the presenter state first.
            screenStateOwner.saveScreenState(this);
            articleWebView.loadUrl("about:blank");
            articleWebView = null;

        }

        /**
         * Both fields are non-null only while a delayed realOnLoad is waiting. The runnable clears
         * them when it runs, and dropView and onExitScope remove the pending callback.
         */
        private Handler delayHandler;
        private Runnable delayRunner;
        @Override
        protected void onLoad(final Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            if (getView() != null) {


                // When going back, the load runs at once. Otherwise realOnLoad runs 400 ms later
                // on a Handler bound to the current thread's looper, which is why realOnLoad
                // checks the view again.
                if(screenStateOwner.isGoingBack()){
                    realOnLoad(savedInstanceState);
                } else {
                    // delay the real load when navigating forward
                    delayRunner = new Runnable() {
                        @Override
                        public void run() {
                            realOnLoad(savedInstanceState);
                            delayRunner = null;
                            delayHandler = null;
                        }
                    };
                    delayHandler = new Handler();
                    delayHandler.postDelayed(delayRunner, 400);
                }
            }
        }

        private void realOnLoad(Bundle savedInstanceState){
            if (getView() != null) {
                // The subscription is kept in sub so that dropView can end it.
                sub = events.getNavigationEventsObservable().subscribe(new Action1<EventController.NavigationEvents>() {
                    @Override
                    public void call(EventController.NavigationEvents navigationEvents) {
                        // Back pops one path. For example, with history [a, b] and active article
                        // c, the active article becomes b and history becomes [a]. With an empty
                        // history, the flow owner is asked to retreat, and if it declines the
                        // activity's back press is forced.
                        if (navigationEvents == EventController.NavigationEvents.ARTICLE_BACK) {
                            if(history.size() > 0){
                                // The last entry is read before it is removed. The stored article
                                // for that path may be null.
                                activeArticle = articlesService.getArticle(history.get((history.size()-1)));
                                if(screenDelegate != null) {
                                    screenDelegate.setActiveArticleGoingBack(activeArticle, true);
                                }
                                history.remove((history.size()-1));
                                getView().showArticle();
                                getView().createThumbnail();
                                setupActionBar();
                            } else if (!presenter.onRetreatSelected()) {
                                activityUtils.forceBackPressed();
                            }


                        }

                    }
                });



                // if we started with ArticleView, the presenter/controller need to be set up on first load.
                getView().articleView = articleWebView;

                // The confirmation popup attaches to the new view's confirmer before any fetch
                // failure can show it.
                this.openExternallyPopup.takeView(getView().confirmerPopup);

                // Restores activeArticle and history through onRestoreScreenState first. The
                // delegate then loads with the restored path, and startPath is used only when no
                // article is known.
                screenStateOwner.loadScreenState(this);
                if(screenDelegate != null){
                    screenStateOwner.loadScreenDelegateState(screenDelegate);
                    screenDelegate.onLoad(savedInstanceState, (activeArticle!=null) ? activeArticle.getPath() : startPath);
                }

                getView().setupWebView(savedInstanceState != null);// if this is not-null then the webView is kept

                if (savedInstanceState != null) { // now check if the app was backgrounded and the request is still going
                    // A non-null key after a save means a fetch started earlier has not finished,
                    // so the view listens for its result again.
                    if (getRequestKey() != null) {
                        // if we were waiting for the request, listen to it again

                        getView().setShouldBeRefreshing(false);
                        manager.addListenerIfPending(Articles.class, getRequestKey(), new PendingRequestListener<Articles>() {
                            @Override
                            public void onRequestNotFound() {
                                // The request is no longer held by the manager and its result is
                                // lost, so the key is cleared and the view is marked complete.
                                setRequestFinished();
                                if (getView() != null) {
                                    getView().setShouldBeComplete();
                                }
                            }

                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                onArticleFailure();
                            }

                            @Override
                            public void onRequestSuccess(Articles articles) {
                                // Only the first article of the returned Articles is used.
                                onArticleSuccess(articles.get(0));
                                if (!commentsEnabled) {
                                    commentsEnabled = true;
                                    setupActionBar();
                                }
                            }
                        });
                    }
                }

                // Only a restore with a known article rebuilds the action bar here. On a fresh
                // load, the bar is left to later article changes.
                if(savedInstanceState != null){
                    if(activeArticle != null){
                        setupActionBar();
                    }
                }
            }
        }

        @Override
        public Bundle onSaveScreenState() {
            Bundle bundle = new Bundle();
            // Falls back to startPath when no article is known, so that a restore can look it up
            // in the store again.
            bundle.putString("LAST_ARTICLE_SCREEN_PATH", activeArticle == null ? startPath:activeArticle.getPath());
            bundle.putStringArrayList("LAST_ARTICLE_SCREEN_HISTORY", history);
            return bundle;
        }


        @Override
        public void onRestoreScreenState(ScreenState restoredState) {
            // The saved path may still be missing from the store, leaving activeArticle null after
            // a restore.
            activeArticle = articlesService.getArticle(restoredState.entries.getString("LAST_ARTICLE_SCREEN_PATH"));
            history = restoredState.entries.getStringArrayList("LAST_ARTICLE_SCREEN_HISTORY");
        }

        /**
         * Sets the key to the fixed id plus the current time in milliseconds, so a time of 12345
         * gives "get-latest-article12345". getRequestKey keeps returning that same key until
         * setRequestFinished runs.
         */
        public String setRequestKey() {
            NETWORK_REQUEST_AIRBOURNE_ID = "get-latest-article";
            NETWORK_REQUEST_AIRBOURNE_TIME = System.currentTimeMillis();
            return getRequestKey();
        }
        /**
         * the key column is a combination of an id, and a timestamp
         *
         * @return the unique id of the network request this presenter is attached to, null if it shouldn't be subscribed to the network request
         */
        public String getRequestKey() {


            // Both parts must be set, and a time of 0 counts as unset.
            if (NETWORK_REQUEST_AIRBOURNE_ID != null && NETWORK_REQUEST_AIRBOURNE_TIME != 0) {
                return NETWORK_REQUEST_AIRBOURNE_ID + NETWORK_REQUEST_AIRBOURNE_TIME;
            } else {
                return null;
            }

        }

        protected String NETWORK_REQUEST_AIRBOURNE_ID = null;
        protected long NETWORK_REQUEST_AIRBOURNE_TIME = 0;

        /**
         * Once cleared, getRequestKey returns null, so onExitScope cancels nothing and realOnLoad
         * does not reattach a listener.
         */
        protected void setRequestFinished() {
            NETWORK_REQUEST_AIRBOURNE_ID = null;
            NETWORK_REQUEST_AIRBOURNE_TIME = 0;
        }

        private void onArticleSuccess(Article article){
            // With no view, the result is dropped and the request key stays set.
            if (getView() != null) {

                setRequestFinished();
                getView().setShouldBeComplete();
                activeArticle = article;
                // Only the first article to arrive enables comments and rebuilds the bar here.
                // Callers such as onNext still call setupActionBar afterwards.
                if(!commentsEnabled){
                    commentsEnabled = true;
                    setupActionBar();
                }
                getView().createThumbnail();
                getView().showArticle();
            }
        }

        private void onArticleFailure(){
            if (getView() != null) {

                setRequestFinished();
                getView().setShouldBeComplete();
                    Toaster.shortMessage(getView(), R.string.toast_network_error);

                // The browser offer appears only when nothing is being shown. If an article is
                // already visible, the toast alone reports the failure.
                if(activeArticle == null){
                    // start the dialog for opening in a browser
                    openExternallyPopup.show(new Confirmation("Open in a browser", "The page couldn't be loaded. Do you want" +
                            " to open it in a browser?", "Open", "Cancel"));
                }
            }
        }

        /**
         * Switches to the article at path. A stored article is shown at once, with the previous
         * path pushed onto history. An article missing from the store is fetched under a fresh
         * request key, and the switch happens in onNext.
         */
        public void setActiveOrFetch(final String path){
            if (getView() != null) {

                Article newArticle = articlesService.getArticle(path);
                if(newArticle == null){
                    getView().setShouldBeRefreshing(false);
                    // Only onNext and onError act; completion alone changes nothing.
                    articlesService.getLatestArticle(setRequestKey(), path, new Observer<Article>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            onArticleFailure();
                        }

                        @Override
                        public void onNext(Article article) {
                            // A cached path is shown at once, and the previous article goes onto
                            // history so back can return to it.
                            // onArticleSuccess drops the article when the view is gone, so history
                            // is left alone then too.
                            if(activeArticle != null && getView() != null){
                                history.add(activeArticle.getPath());
                            }
                            onArticleSuccess(article);
                            if(screenDelegate != null) {
                                screenDelegate.newArticle(article);
                            }
                            setupActionBar();
                        }
                    });
                } else {
                    // The current path is pushed before the article is replaced, so back returns
                    // to it.
                    if(activeArticle != null){
                        history.add(activeArticle.getPath());
                    }
                    activeArticle = newArticle;
                    if(screenDelegate != null) {
                        screenDelegate.setActiveArticle(activeArticle, true);
                    }
                    getView().showArticle();
                    getView().createThumbnail();
                    setupActionBar();

                }
            }
        }

        /**
         * Unlike setActiveOrFetch, this never fetches: if the path is not stored, activeArticle
         * becomes null, though the previous path is still pushed. Callers decide whether the bar
         * needs rebuilding.
         */
        public void setActiveFromOnClick(String path, boolean needsActionBarSetup){
            if (getView() != null) {

                if(activeArticle != null) {
                    history.add(activeArticle.getPath());
                }
                activeArticle = articlesService.getArticle(path);
                if(screenDelegate != null) {
                    screenDelegate.setActiveArticle(activeArticle, false);
                }
                getView().showArticle();
                getView().createThumbnail();

                if(needsActionBarSetup){
                    setupActionBar();
                }

            }
        }

        /**
         * Replaces the active article without touching history, the view or the action bar.
         */
        public void setActive(String path){
            activeArticle = articlesService.getArticle(path);
        }

        public void setupActionBar() {

            // With no article, the bar gets an empty menu and a different trailing flag; getMenu
            // must not be called in that case.
            if(activeArticle == null){
                actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<ActionBarOwner.MenuAction>(), false, false, true));
            } else {

                final ActionBarOwner.Config abConfig = new ActionBarOwner.Config(true, getMenu(), false, false, false);
                actionBar.setConfig(abConfig);
            }
        }
        public void updateActionBarMenu(){
            if(activeArticle == null){
                actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<ActionBarOwner.MenuAction>(), true, false, true));
            } else {
                // With an article present, only the menu is swapped and the rest of the current
                // config is kept.
                actionBar.setMenu(getMenu());
            }
        }
        /**
         * Requires a non-null activeArticle, because the star items read isStarred while the list
         * is built. Each action checks activeArticle again when clicked, since it may have changed
         * by then.
         */
        public List<ActionBarOwner.MenuAction> getMenu() {
            return new ArrayList<ActionBarOwner.MenuAction>() {{

                add(new ActionBarOwner.MenuAction(R.string.actionbar_share, new Action0() {
                    @Override
                    public void call() {
                        if (activeArticle != null) {
                            activeArticle.startShareIntent(activityUtils.getContext());
                        }
                    }
                }, R.drawable.social_share, MenuItem.SHOW_AS_ACTION_IF_ROOM, true, true).setCondensedTitle(R.string.actionbar_share_condensed));

                // Unstar and star share a slot: the flag from isStarred enables exactly one of
                // them. After a toggle, setupActionBar rebuilds the menu so the other one takes
                // its place.
                add(new ActionBarOwner.MenuAction(R.string.actionbar_unstar, new Action0() {
                    @Override
                    public void call() {
                        if (activeArticle != null) {
                            articlesService.setArticleToStarred(false, activeArticle.getPath());
                            activeArticle.setStarred(false);

                            // The delegate is told only while a view is attached.
                            if (screenDelegate != null && getView() != null) {
                                screenDelegate.setStarred(activeArticle.getPath(), false);
                            }
                            setupActionBar();
                        }
                    }
                }, R.drawable.starred, MenuItem.SHOW_AS_ACTION_ALWAYS, activeArticle.isStarred(), true));

                add(new ActionBarOwner.MenuAction(R.string.actionbar_star, new Action0() {
                    @Override
                    public void call() {
                        if (activeArticle != null) {
                            articlesService.setArticleToStarred(true, activeArticle.getPath());
                            activeArticle.setStarred(true);

                            if (screenDelegate != null && getView() != null) {
                                screenDelegate.setStarred(activeArticle.getPath(), true);
                            }
                            setupActionBar();
                        }
                    }
                }, R.drawable.unstarred, MenuItem.SHOW_AS_ACTION_ALWAYS, !activeArticle.isStarred(), true));

                add(new ActionBarOwner.MenuAction(R.string.actionbar_comments, new Action0() {
                    @Override
                    public void call() {
                        if (activeArticle != null) {
                            flow.goTo(new CommentScreen(activeArticle.getPath(), startViewContext));
                        }
                    }
                }, R.drawable.social_chat, MenuItem.SHOW_AS_ACTION_IF_ROOM, commentsEnabled, true));

                add(new ActionBarOwner.MenuAction(R.string.actionbar_external_browser, new Action0() {
                    @Override
                    public void call() {
                        if (activeArticle != null) {
                            activeArticle.openExternally(activityUtils.getContext());

                        }
                    }
                }, R.drawable.location_web_site).setCondensedTitle(R.string.actionbar_external_browser_condensed));
                add(new ActionBarOwner.MenuAction(R.string.menu_refresh, new Action0() {
                    @Override
                    public void call() {
                        if (getView() != null) {
                            getView().setShouldBeRefreshing(true);
                        }
                    }
                }, R.drawable.navigation_refresh, MenuItem.SHOW_AS_ACTION_IF_ROOM, true, getView() == null || !getView().isRefreshing()));
            }};
        }

        @Override
        public ViewContext getViewContextName() {
            return ViewContext.ARTICLE;
        }

        private class ArticleWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();

                // A URL with no scheme or no host falls through all branches and is swallowed.
                if (scheme != null && host != null) {
                    if ("internal".equals(scheme) && "app-comments".equals(host)) {
                        flow.goTo(new CommentScreen(activeArticle.getPath(), startViewContext));
                    } else if (host.equals("www.news-site.example") && path != null) {
                        setActiveOrFetch(path);
                    } else if ("http".equals(scheme) || "https".equals(scheme)) {
                        final Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        sendIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        activityUtils.startActivity(sendIntent);
                    } else if ("apt".equals(scheme)) {
                        if(getView() != null) {
                            Toaster.shortMessage(getView(), "Open apt links in Ubuntu!");
                        }
                    }
                }

                // Always returns true, so the WebView never navigates on its own.
                return true;
            }
        }

        private class ArticleWebChromeClient extends WebChromeClient {
        }
    }

    @SuppressWarnings("AccessStaticViaInstance")
    
    private final String startPath;
    /**
     * Public because DaggerModule's provider reads it.
     */
    public final ViewContext viewContext;

    public ArticleScreen(ViewContext viewContext, String startPath) {
        this.viewContext = viewContext;
        this.startPath = startPath;
    }

    @Override
    public String getMortarScopeName() {
        // The scope name combines the class name and the path, so a path "/a" gives
        // "com.symebex.omg.screens.ArticleScreen/a". Each distinct path therefore gets its own
        // scope and Presenter.
        return getClass().getName() + startPath;
    }

    @Override
    public Object getDaggerModule() {
        // Each call builds a new inner module bound to this screen's fields.
        return new DaggerModule();
    }

}
