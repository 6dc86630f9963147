/*
 * Creates a Mortar child scope under the application's, injects its collaborators into it, and
 * lays out a drawer holding the sidebar beside the main screen view. It registers itself as the
 * view of both ActionBarOwner and ActivityUtils, so presenters drive the bar, the menu, the drawer
 * lock and the padding through the callbacks at the bottom. Launch and new intents become a
 * Blueprint through handleIntent and screenForPath, and that Blueprint is pushed onto the flow. A
 * back press goes first to the drawer, then to the current screen or the flow, and only then to
 * the platform.
 */
package com.symebex.omg;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.DrawerSlideListener;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Container;
import com.symebex.omg.core.EventController;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.MainView;
import com.symebex.omg.core.OMGFlowOwner;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screens.CommentScreen;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screens.UnhandledArchiveScreen;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.symebex.omg.views.SidebarView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import flow.Backstack;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

/**
 * The activity both activities extend: its Mortar scope, the drawer with the sidebar beside the
 * screens, the action bar, back and up, and the links it is opened with.
 */
public abstract class BaseActivity extends Activity implements ActivityUtils.View, ActionBarOwner.View {

    /**
     * Reported by subclasses through getActivityName; onCreate puts the default screen under a
     * linked one only for MAIN.
     */
    public enum ActivityName {
        MAIN, TASKABLE
    }

    /**
     * A site address that lists articles: the front page's pages, a date, or a category, tag or
     * author, each optionally followed by page/N.
     */
    private static final Pattern ARCHIVE = Pattern.compile(
            "^/?((?:\\d{4}(?:/\\d{2}){0,2})|(?:(?:category|tag|author)/[^/]+))?(?:/?page/(\\d+))?/?$");

    @Inject OMGFlowOwner flowOwner;
    @Inject ActionBarOwner actionBarOwner;
    @Inject ActivityUtils activityUtils;
    @Inject EventController eventController;
    @Inject Container container;
    @Inject SpiceManager spiceManager;

    /**
     * Found or created in onCreate and destroyed only when the activity finishes; it is null
     * afterwards, which getSystemService checks.
     */
    private MortarActivityScope activityScope;
    private DrawerLayout drawerLayout;
    private MainView mainView;
    private SidebarView sidebarView;
    private DrawerSlideListener drawerSlideListener;
    /**
     * Supplied by ActionBarOwner through setMenu; an options item's id is its index in this list.
     */
    private List<ActionBarOwner.MenuAction> menuActions;
    /**
     * True makes the home button toggle the drawer, and false makes it go up. It starts true,
     * matching ActionBarOwner.DEFAULT_CONFIG.
     */
    private boolean drawerIndicator = true;
    private boolean justStarted;

    public abstract ActivityName getActivityName();

    public abstract ScreenStateOwner getScreenStateOwner();

    public String getFullName() {
        return getClass().getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MortarScope parentScope = Mortar.getScope(getApplication());
        // The scope must exist before Mortar.inject, which takes its object graph from it.
        activityScope = Mortar.requireActivityScope(parentScope, new Main(this));
        Mortar.inject(this, this);
        activityScope.onCreate(savedInstanceState);
        container.onCreate();
        justStarted = savedInstanceState == null;

        activityUtils.takeView(this);

        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainView = (MainView) findViewById(R.id.main_view);
        sidebarView = (SidebarView) findViewById(R.id.sidebar);
        // Taken only after the views are found, because the presenter's update calls
        // setActionBarBackground, which pads mainView.
        actionBarOwner.takeView(this);
        // Slide offsets go to the DrawerSlideListener registered through setDrawerSlideListener,
        // if there is one; opening and closing are forwarded to the sidebar.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerSlideListener != null) {
                    drawerSlideListener.onDrawerSliding(slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                sidebarView.show();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                sidebarView.go();
                sidebarView.reset();
            }
        });

        // The intent is read only on a fresh start, so a recreated activity does not push the same
        // link a second time.
        Blueprint linked = savedInstanceState == null ? handleIntent(getIntent()) : null;
        // A taskable activity opened on a link holds only that screen, so back leaves it.
        if (linked == null || getActivityName() == ActivityName.MAIN) {
            flowOwner.doDefault(true);
        }
        if (linked != null) {
            // The linked screen goes on top, so for MAIN a back press returns to the default
            // screen beneath it.
            flowOwner.getFlow().goTo(linked);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Unlike onCreate, no default
        // screen is set here; the link goes on top of whatever the flow already shows.
        setIntent(intent);
        Blueprint linked = handleIntent(intent);
        if (linked != null) {
            flowOwner.getFlow().goTo(linked);
        }
    }

    /**
     * Reads what the intent points at: the screen for an article or archive address on the site.
     * The notification of several articles goes Home instead.
     */
    private Blueprint handleIntent(Intent intent) {
        if (intent.getBooleanExtra(Keys.CLEAR_LAST_NOTIFIED_PATH, false)) {
            getSharedPreferences(OMGApplication.PREFS_FILE, MODE_PRIVATE).edit().remove(Keys.LAST_NOTIFIED_PATH).apply();
        }
        // An internal article path wins over the data of a VIEW intent; either one is parsed as a
        // URI and only its path is matched.
        String address = intent.getStringExtra(Keys.INTERNAL_ARTICLE_PATH_INTENT);
        if (address == null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            address = intent.getDataString();
        }
        if (address != null) {
            return screenForPath(Uri.parse(address).getPath());
        }
        // Reached only when there is no address. In onCreate this runs before doDefault, so while
        // the flow is still null the extra has no effect; otherwise the whole backstack is
        // replaced by Home alone.
        if (intent.getBooleanExtra(Keys.INTERNAL_MULTI_ARTICLE_GO_HOME, false) && flowOwner.getFlow() != null) {
            flowOwner.getFlow().forward(Backstack.single(new HomeScreen()));
        }
        return null;
    }

    /**
     * The screen for a path on the site: an archive listing, an article, or nothing for the front
     * page itself.
     */
    public static Blueprint screenForPath(String path) {
        if (path == null) {
            return null;
        }
        // Examples: "/2014/05/page/3" gives listing "2014/05" and page 3, "/category/news" gives
        // listing "category/news" with no page, and "/" matches with both groups null.
        Matcher archive = ARCHIVE.matcher(path);
        if (!archive.matches()) {
            // Any path the pattern rejects is taken as an article, for example
            // "/2014/05/some-post/".
            return new ArticleScreen(ViewContext.UNDEFINED, Normalise.articlePath(path));
        }
        String listing = archive.group(1);
        Integer page = archive.group(2) == null ? null : Integer.valueOf(archive.group(2));
        if (listing == null) {
            // "/page/2" gives listing "/" with the true flag and page 2, while the bare front page
            // returns null so callers keep the default screen.
            return page == null ? null : new UnhandledArchiveScreen("/", true, page);
        }
        return new UnhandledArchiveScreen(listing, false, page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activityScope.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Views are dropped on every destroy, but the scope survives a configuration change and is
        // destroyed only when the activity finishes.
        actionBarOwner.dropView(this);
        activityUtils.dropView(this);
        if (isFinishing()) {
            Mortar.getScope(getApplication()).destroyChild(activityScope);
            activityScope = null;
        }
        super.onDestroy();
    }

    @Override
    public Object getSystemService(String name) {
        // Mortar finds the activity scope through this lookup; after onDestroy has nulled it, the
        // call falls through to super.
        if (Mortar.isScopeSystemService(name) && activityScope != null) {
            return activityScope;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: an open drawer closes and consumes the press; article and
        // comment screens get a navigation event instead of leaving; other screens let the flow
        // retreat; and only when the flow cannot retreat does the platform default run.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        Object screen = flowOwner.getFlow().getBackstack().current().getScreen();
        if (screen instanceof ArticleScreen) {
            eventController.sendNavigationEvent(EventController.NavigationEvents.ARTICLE_BACK);
        } else if (screen instanceof CommentScreen) {
            eventController.sendNavigationEvent(EventController.NavigationEvents.COMMENT_BACK);
        } else if (!flowOwner.onRetreatSelected()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuActions != null) {
            // An item's id and order are its index in menuActions, so onOptionsItemSelected maps a
            // tap straight back. Hidden actions are skipped but keep their index: with [hidden A,
            // B], B gets id 1 and tapping it calls menuActions.get(1).
            for (int i = 0; i < menuActions.size(); i++) {
                ActionBarOwner.MenuAction action = menuActions.get(i);
                if (action.visible) {
                    menu.add(Menu.NONE, i, i, action.title)
                            .setTitleCondensed(getString(action.condensedTitle))
                            .setIcon(action.icon)
                            .setEnabled(action.enabled)
                            .setShowAsAction(action.showAsAction);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerIndicator) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            } else {
                flowOwner.onUpSelected();
            }
            return true;
        }
        // The range check sends ids of items this loop did not add to super instead of into the
        // list.
        if (menuActions != null && item.getItemId() >= 0 && item.getItemId() < menuActions.size()) {
            menuActions.get(item.getItemId()).action.call();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ActionBarOwner.View

    @Override
    public void setShowHomeEnabled(boolean enabled) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    @Override
    public void setActionBarBackground(Drawable background, boolean opaque) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(background);
        }
        TypedValue actionBarSize = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true);
        // An opaque bar pushes the screen down by the theme's actionBarSize in pixels, so 56dp at
        // density 2 gives 112px of top padding. A transparent bar gets zero padding, so the screen
        // lies beneath it.
        mainView.setPadding(0, opaque ? TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics()) : 0, 0, 0);
    }

    @Override
    public void setMenu(List<ActionBarOwner.MenuAction> actions) {
        menuActions = actions;
        // Invalidating makes the platform call onCreateOptionsMenu again, which rebuilds the items
        // from the new list.
        invalidateOptionsMenu();
    }

    @Override
    public void setDrawerEnabled(boolean enabled, boolean indicatorEnabled) {
        drawerIndicator = indicatorEnabled;
        // The indicator flag is stored even while drawerLayout is still null; a disabled drawer is
        // locked closed so it cannot be swiped open.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    // ActivityUtils.View

    @Override
    public Context getMortarContext() {
        return this;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getMainViewHeight() {
        return mainView.getHeight();
    }

    @Override
    public void startExternalActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public int dpToPx(int dp) {
        // Multiplies dp by the screen density and rounds, so 16dp at density 1.5 gives 24px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean isJustStarted() {
        return justStarted;
    }

    @Override
    public void setJustStartedComplete() {
        justStarted = false;
    }

    @Override
    public void setDrawerSlideListener(DrawerSlideListener drawerSlideListener) {
        this.drawerSlideListener = drawerSlideListener;
    }

    @Override
    public void dropDrawerSlideListener() {
        drawerSlideListener = null;
    }

    @Override
    public void forceBackPressed() {
        // Runs the platform's back directly, skipping the drawer and screen checks in
        // onBackPressed.
        super.onBackPressed();
    }
}
