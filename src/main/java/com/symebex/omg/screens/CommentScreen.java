/*
 * Shows one article's comments inside web views and routes their link clicks. The screen carries
 * the article path and context, and its inner module hands both to the injector for the presenter.
 * The presenter owns one comment web view and an optional popup web view, and both outlive any
 * single view. It swaps them in and out of the view's container for sign-in and sign-out flows,
 * and it sends other links to the article screen or to an outside browser. onLoad defers setup by
 * 200 ms, and dropView and onExitScope cancel a setup that is still waiting.
 */
package com.symebex.omg.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symebex.omg.Normalise;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.EventController;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.core.OMGFlowOwner;
import com.symebex.omg.util.Toaster;
import com.symebex.omg.views.CommentView;
import com.symebex.omg.views.TrackableWebView;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.ViewPresenter;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

@Layout(R.layout.view_comment)
public class CommentScreen implements Blueprint {

  private final String articlePath;
  public final ViewContext viewContext;

  public CommentScreen(String articlePath, ViewContext viewContext) {
    this.articlePath = articlePath;
    this.viewContext = viewContext;
  }

  @Override
  public String getMortarScopeName() {
    // The name is the class name alone, so comment screens for different articles get the same
    // scope name.
    return getClass().getName();
  }

  @Override
  public Object getDaggerModule() {
    return new DaggerModule();
  }

  /**
   * Not static: each module is tied to the screen that created it, and its provider methods return
   * that screen's fields.
   */
  @dagger.Module(addsTo = Main.Module.class, injects = {CommentView.class})
  public class DaggerModule {

    @Provides
    @ArticlePath
    String provideStartPath() {
      return articlePath;
    }

    @Provides
    @ScreenContext
    ViewContext provideScreenContext() {
      return viewContext;
    }
  }

  @Singleton
  public static class Presenter extends ViewPresenter<CommentView> {

    private final ActionBarOwner actionBar;
    private final EventController events;
    private final ActivityUtils activityUtils;
    private final Flow flow;
    private final ViewContext viewContext;
    private final OMGFlowOwner presenter;
    private final String articlePath;
    /**
     * Navigation subscription made in realOnLoad. dropView unsubscribes it and sets it to null.
     */
    private Subscription sub;
    /**
     * Made only in landscape, at most once per presenter, and kept across later loads.
     */
    public WebView articleWebView;
    /**
     * Made once in the constructor and moved between containers. It must be detached from its
     * current parent before each addView.
     */
    private final WebView commentWebView;
    /**
     * Null whenever no popup is open. loadPopup creates it lazily and finishPopup clears it.
     */
    private WebView popupView;
    /**
     * Host that marks the end of a popup flow or a sign-out redirect.
     */
    private final String redirect = "www.omg.com";
    /**
     * Set by onLoad and cleared once the runnable has run, so a non-null pair means a deferred
     * load is still pending.
     */
    private Handler delayHandler;
    private Runnable delayRunner;

    @Inject
    @SuppressLint("SetJavaScriptEnabled")
    Presenter(String articlePath, ActionBarOwner actionBar, ActivityUtils activityUtils,
      @ScreenContext ViewContext viewContext, EventController events, Flow flow, OMGFlowOwner presenter) {
      this.articlePath = articlePath;
      this.activityUtils = activityUtils;
      this.actionBar = actionBar;
      this.events = events;
      this.flow = flow;
      this.viewContext = viewContext;
      this.presenter = presenter;
      // Built with JavaScript on and this class's clients, so every link clicked in the comments
      // passes through ArticleWebViewClient.
      this.commentWebView = new TrackableWebView(activityUtils.getContext());
      commentWebView.getSettings().setJavaScriptEnabled(true);
      commentWebView.setWebChromeClient(new ArticleWebChromeClient());
      commentWebView.setWebViewClient(new ArticleWebViewClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebView loadPopup() {
      // Creates the popup on the first call only. Later calls return the same object until
      // finishPopup clears it, so the repeated loadPopup() calls below all touch one view.
      if (popupView == null) {
        popupView = new TrackableWebView(activityUtils.getContext());
        popupView.getSettings().setJavaScriptEnabled(true);
        popupView.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onCloseWindow(WebView window) {
            // A page that closes its own window ends the popup, just as a finished sign-in does.
            finishPopup();
          }
        });
        popupView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Uri uri = Uri.parse(s);
            // A URL with no host skips both checks and falls through to the default handling.
            if (uri.getHost() != null) {
              if (uri.getHost().equals(redirect)) {
                // Reaching the redirect host on any path ends the popup and, if a view is
                // attached, reloads the comments.
                finishPopup();
                if (getView() != null) {
                  getView().loadComments();
                }
              } else if ("disqus.com".equals(uri.getHost()) && uri.getPath() != null && ("/next/login-success/".equals(uri.getPath()) ||
                uri.getPath().startsWith("/_ax") && uri.getPath().endsWith("/complete/"))) {
                // Reached when the comment host is on the login-success path, or on a path that
                // starts with /_ax and ends with /complete/ (&& binds before ||). Sign-in is then
                // done.
                finishPopup();
                if (getView() != null) {
                  getView().loadComments();
                }
              }
            }
            // The default client returns false, so the popup still loads every URL, including the
            // one that just closed it.
            return super.shouldOverrideUrlLoading(webView, s);
          }
        });
      }
      return popupView;
    }

    public void finishPopup() {
      // Does nothing when there is no popup or no view. Setting popupView to null makes the next
      // loadPopup build a fresh web view.
      if (popupView != null && getView() != null) {
        getView().container.removeView(popupView);
        popupView = null;
        // The comment view may still sit in another parent, and addView would throw if it were not
        // removed first.
        if (commentWebView.getParent() != null && commentWebView.getParent() instanceof ViewGroup) {
          ((ViewGroup) commentWebView.getParent()).removeView(commentWebView);
        }
        getView().container.addView(commentWebView);
      }
    }

    private void openExternally(String url) {
      // Any exception from parsing the URL or starting the intent is swallowed, so a link that
      // cannot be opened does nothing.
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        activityUtils.startActivity(intent);
      } catch (Exception ignored) {
      }
    }

    @Override
    protected void onExitScope() {
      // Cancels a deferred realOnLoad that has not run yet. Once it has run, both fields are null
      // and this step is skipped.
      if (delayHandler != null && delayRunner != null) {
        delayHandler.removeCallbacks(delayRunner);
      }

      super.onExitScope();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void realOnLoad(Bundle savedInstanceState) {
      // Runs 200 ms after onLoad, when the view may already be gone, so all setup waits on this
      // check.
      if (getView() != null) {
        // Each load replaces sub with a new subscription, which dropView later releases. Back
        // closes an open popup first and retreats only when no popup is open.
        sub = events.getNavigationEventsObservable().subscribe(new Action1<EventController.NavigationEvents>() {
          public void call(EventController.NavigationEvents event) {
            if (event == EventController.NavigationEvents.COMMENT_BACK) {
              if (popupView != null) {
                finishPopup();
              } else {
                presenter.onRetreatSelected();
              }
            }
          }
        });

        // Built only in landscape and only when absent, so later loads reuse the same view and
        // client.
        if (getView().isLandscape() && articleWebView == null) {
          articleWebView = new WebView(activityUtils.getContext());
          articleWebView.getSettings().setJavaScriptEnabled(true);
          articleWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

              Uri uri = Uri.parse(url);
              String scheme = uri.getScheme();
              String host = uri.getHost();
              String path = uri.getPath();
              // This client returns true for every URL, so the article view never navigates on its
              // own. Only URLs with both a scheme and a host lead to an action.
              if (scheme != null && host != null) {
                if (host.equals("www.news-site.example") && path != null) {
                  // A link on the article site's host with a path retreats twice. Then, if the
                  // current screen is an OMG blueprint, it opens that article using the current
                  // screen's sidebar id.
                  presenter.onRetreatSelected();
                  presenter.onRetreatSelected();
                  if (presenter.isCurrentOMGBlueprint()) {
                    flow.goTo(new ArticleScreen(
                      ((OMGBlueprint) presenter.getFlow().getBackstack().current().getScreen()).getSidebarId(),
                      Normalise.articlePath(path)));
                  }
                } else if ("http".equals(scheme) || "https".equals(scheme)) {
                  // Any other web link goes to an outside browser.
                  Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  activityUtils.startActivity(intent);
                } else if ("apt".equals(scheme)) {
                  // apt links get only a toast; nothing is opened.
                  Toaster.shortMessage(getView(), "Open apt links in Ubuntu!");
                }
              }
              return true;
            }
          });
        }

        // The view is handed the presenter-owned comment web view on every load.
        getView().commentView = commentWebView;
        getView().setActive(articlePath);
        // Tells the view whether state is being restored and whether a popup is open.
        getView().setupWebView(savedInstanceState != null, popupView != null);
        setupActionBar();
      }
    }

    @Override
    protected void onLoad(final Bundle savedInstanceState) {
      super.onLoad(savedInstanceState);
      delayRunner = new Runnable() {
        @Override
        public void run() {
          // The runnable keeps savedInstanceState and clears both fields after running. That is
          // how onExitScope and dropView tell a pending load from a finished one.
          realOnLoad(savedInstanceState);
          delayRunner = null;
          delayHandler = null;
        }
      };
      // new Handler() binds to the calling thread's Looper, so realOnLoad later runs on the same
      // thread that called onLoad.
      delayHandler = new Handler();
      delayHandler.postDelayed(delayRunner, 200);

    }

    private void setupActionBar() {
      ActionBarOwner.Config abConfig = new ActionBarOwner.Config(
        true,
        new ArrayList<ActionBarOwner.MenuAction>() {{

          // Opening the comments in an outside browser needs an active article on the view;
          // otherwise the action does nothing.
          add(new ActionBarOwner.MenuAction(
            R.string.actionbar_external_browser, new Action0() {
            @Override
            public void call() {
              if (getView() != null && getView().activeArticle != null) {
                getView().activeArticle.openCommentsExternally(activityUtils.getContext());
              }
            }
            }, R.drawable.location_web_site).setCondensedTitle(R.string.actionbar_external_browser_condensed));

          // Refresh reloads the comments. SHOW_AS_ACTION_NEVER keeps it in the overflow menu.
          add(new ActionBarOwner.MenuAction(R.string.menu_refresh, new Action0() {
            @Override
            public void call() {
              if (getView() != null) {
                getView().loadComments();
              }
            }
          }, R.drawable.navigation_refresh, MenuItem.SHOW_AS_ACTION_NEVER, true, true));

        }}, true, false, false);

      actionBar.setConfig(abConfig);
    }

    @Override
    public void dropView(CommentView commentView) {
      // Unsubscribing first stops navigation events from reaching a view that is being dropped.
      if (sub != null) {
        sub.unsubscribe();
      }
      sub = null;
      // A load still waiting would subscribe for a view that is gone; the next onLoad posts its own.
      if (delayHandler != null && delayRunner != null) {
        delayHandler.removeCallbacks(delayRunner);
      }
      // Detaches the presenter-owned web views from this view so they can be added to the next
      // one. An IllegalArgumentException while removing them is ignored.
      try {
        commentView.removeAllViews();
        commentView.container.removeAllViews();
      } catch (IllegalArgumentException ignored) {
      }
      // Only landscape views have their article container cleared here.
      if (commentView.isLandscape()) {
        commentView.articleContainer.removeAllViews();
      }
      super.dropView(commentView);
    }


    private class ArticleWebViewClient extends WebViewClient {

      /**
       * Returns true when it has handled the URL itself and false to let the comment view load it.
       * That happens with no view, no host, or a redirect link without a usable url parameter.
       */
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean done = false;
        if (getView() != null) {
          Uri uri = Uri.parse(url);
          if (uri.getHost() != null) {
            if ("disqus.com".equals(uri.getHost())) {
              if (uri.getPath() == null) {
                // A comment-host link with no path is swallowed and nothing loads.
                done = true;
              } else {
                if (uri.getPath().startsWith("/logout")) {
                  // For sign-out, the comment view is swapped for the popup. The popup loads the
                  // sign-out page with a Referer header and a redirect back to the redirect host,
                  // and the popup's client then closes it and reloads the comments.
                  HashMap<String, String> additionalHeaders = new HashMap<String, String>();
                  additionalHeaders.put("Referer", "http://disqus.com/logout");

                  getView().container.removeView(commentWebView);
                  // loadPopup() returns the same view each time, so these calls detach it from any
                  // old parent before it is added.
                  if (loadPopup().getParent() != null && loadPopup().getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadPopup().getParent()).removeView(loadPopup());
                  }
                  getView().container.addView(loadPopup());
                  loadPopup().loadUrl("http://disqus.com/logout/?redirect=http%3A%2F%2Fwww.omg.com%2Flogout-redirect", additionalHeaders);
                } else if (uri.getPath().startsWith("/next") || uri.getPath().startsWith("/_ax")) {
                  // Sign-in pages load in the popup first, and then the popup takes the comment
                  // view's place.
                  loadPopup().loadUrl(url);
                  getView().container.removeView(commentWebView);
                  if (loadPopup().getParent() != null && loadPopup().getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadPopup().getParent()).removeView(loadPopup());
                  }
                  getView().container.addView(loadPopup());
                } else {
                  // Other comment-host paths open outside the app.
                  openExternally(url);
                }
                done = true;
              }
            } else if ("redirect.disqus.com".equals(uri.getHost())) {
              // A link wrapped by the comment host's redirector carries its real target in the url
              // query parameter.
              String s = uri.getQueryParameter("url");
              if (s != null) {
                Uri theirUri = Uri.parse(s);
                String theirPath = theirUri.getPath();
                // Handled only when the path has a colon: it is cut at the first colon, so /a/b:c
                // becomes /a/b. Without a colon, done stays false and the redirect loads in place.
                if (theirPath != null && theirPath.contains(":")) {
                  theirPath = theirPath.substring(0, theirPath.indexOf(":"));
                  // No navigation happens when an article screen is already current, yet the click
                  // still counts as handled.
                  if (!(flow.getBackstack().current().getScreen() instanceof ArticleScreen)) {
                    flow.goTo(new ArticleScreen(viewContext, Normalise.articlePath(theirPath)));
                  }
                  done = true;
                }
              }
            } else if (uri.getHost().equals(redirect) && uri.getPath() != null && "/logout-redirect".equals(uri.getPath())) {
              // Return from sign-out, so the comments reload.
              getView().loadComments();
              done = true;
            } else {
              // Every other host opens outside the app.
              openExternally(url);
              done = true;
            }
          }
        }
        return done;
      }
    }

    /**
     * Adds nothing, so the comment view gets the default chrome behaviour.
     */
    private class ArticleWebChromeClient extends WebChromeClient {

    }
  }

  /**
   * Marker annotation placed on provideStartPath; it has no members.
   */
  private @interface ArticlePath {}

  /**
   * Marker annotation placed on provideScreenContext and on the presenter's context parameter.
   */
  private @interface ScreenContext {}

}
