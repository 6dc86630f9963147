/*
 * Each test starts the stub news server and opens MainActivity through HomePagesTest.open. It then
 * moves between screens with sidebar entries, grid clicks, back presses and the home menu item,
 * checking the screen on top of the Flow backstack after each move. The server's request log and
 * count show which lists were fetched and which came from the store. The last test round-trips a
 * ScreenStateHistory through a Parcel without any screen.
 */
package com.symebex.omg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.symebex.omg.data.Article;
import com.symebex.omg.data.Category;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screens.CategoriesScreen;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screens.SingleCategoryScreen;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.ScreenStateHistory;
import com.symebex.omg.views.ArticleView;
import com.symebex.omg.views.LatestView;
import com.symebex.omg.views.SingleCategoryView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Categories screen and its category lists, and moving between screens with
 * the sidebar, back and up.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private NewsServer server;
    private SharedPreferences prefs;
    private MainActivity activity;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        activity = HomePagesTest.open(prefs, true).get();
    }

    @After public void tearDown() {
        server.stop();
    }

    /**
     * The screen of the backstack's current entry, the one on display.
     */
    private Object top() {
        return activity.flowOwner.getFlow().getBackstack().current().getScreen();
    }

    private void openCategory(int position) throws Exception {
        // Clicks the grid cell at this position as a user would and waits until a
        // SingleCategoryView is in the window.
        GridView grid = AppHost.find(activity.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        AppHost.idleUntil(() -> AppHost.find(activity.getWindow().getDecorView(), SingleCategoryView.class) != null);
    }

    private void waitForArticle() throws Exception {
        // The article counts as shown once its inner view has loaded a page.
        AppHost.idleUntil(() -> {
            ArticleView view = AppHost.find(activity.getWindow().getDecorView(), ArticleView.class);
            return view != null && view.articleView != null && ArticleScreenTest.shownPage(view.articleView) != null;
        });
    }

    @Test public void aCategoryFromTheGridRefreshesPagesAndMarksAllAsRead() throws Exception {
        AppHost.openFromSidebar(activity, R.id.sidebar_view_categories);
        GridView grid = AppHost.find(activity.getWindow().getDecorView(), GridView.class);
        // The grid shows one cell per configured category, titled in the same order.
        assertEquals(OMGFlavourValues.CATEGORIES.size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.category_row_text);
            assertEquals(OMGFlavourValues.CATEGORIES.get(i).title, title.getText().toString());
        }

        openCategory(0);
        final SingleCategoryView news = AppHost.find(activity.getWindow().getDecorView(), SingleCategoryView.class);
        AppHost.idleUntil(() -> news.adapter.getRealCount() > 0 && !news.isRefreshing());
        // Request 0 is Home's feed from opening the app; the category's first page comes next,
        // then page 2 once the list is scrolled to its end.
        assertEquals("/category/news/feed?feed=ohso", server.requestLog().get(1));
        news.getList().setSelection(news.getList().getCount() - 1);
        // 26 rows means the second page of the News feed added 8 to the first 18.
        AppHost.idleUntil(() -> news.adapter.getRealCount() == 26);
        assertEquals("/category/news/feed?feed=ohso&paged=2", server.requestLog().get(2));
        for (Article article : news.adapter.getItems()) {
            assertTrue(article.getCategories().contains("News"));
        }

        // Up leads back to the grid; the category then opens on what the store holds, unread marks
        // included.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.idle(100);
        assertTrue(top() instanceof CategoriesScreen);
        openCategory(0);
        final SingleCategoryView stored = AppHost.find(activity.getWindow().getDecorView(), SingleCategoryView.class);
        // The subquery limits the count to articles the store files under News;
        // HomePagesTest.stored counts rows meeting this condition.
        String inNews = " AND path IN (SELECT path FROM article_categories WHERE category = 'News')";
        AppHost.idleUntil(() -> stored.adapter.getRealCount() > 0);
        assertTrue(HomePagesTest.stored("unread = 1" + inNews) > 0);
        ArticleScreenTest.menu(activity, "Mark all as read");
        // Mark all as read asks for confirmation; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertEquals(0, HomePagesTest.stored("unread = 1" + inNews));
        // Three requests in all: reopening the category fetched nothing.
        assertEquals(3, server.requestCount());
    }

    @Test public void sidebarBackAndUpFollowTheMainPresenter() throws Exception {
        ListView list = HomePagesTest.page(activity, LatestView.class).getList();
        // Rows are found by a tag equal to their position, so the first visible row after
        // scrolling is the one clicked and later looked up again.
        list.setSelection(7);
        AppHost.idle(100);
        int place = list.getFirstVisiblePosition();
        list.findViewWithTag(place).performClick();
        waitForArticle();
        // The article opened from Home's Latest list carries the LATEST view context.
        assertEquals(ViewContext.LATEST, ((ArticleScreen) top()).viewContext);

        // Back returns to Home, its Latest list where it was.
        activity.onBackPressed();
        AppHost.idleUntil(() -> HomePagesTest.page(activity, LatestView.class) != null
                && HomePagesTest.page(activity, LatestView.class).adapter.getRealCount() > 0);
        AppHost.idle(100);
        ListView returned = HomePagesTest.page(activity, LatestView.class).getList();
        assertTrue(top() instanceof HomeScreen);
        assertEquals(place, returned.getFirstVisiblePosition());

        // Up from an article resets the stack to its list's screen.
        returned.findViewWithTag(place).performClick();
        waitForArticle();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.idle(100);
        assertTrue(top() instanceof HomeScreen);
        // Up leaves a single entry on the stack, Home, rather than stepping back through each
        // screen.
        assertEquals(1, activity.flowOwner.getFlow().getBackstack().size());

        AppHost.openFromSidebar(activity, R.id.sidebar_view_categories);
        assertTrue(top() instanceof CategoriesScreen);
        openCategory(1);
        assertTrue(top() instanceof SingleCategoryScreen);
        // Another category straight after one shows its own articles
        final Category reviews = OMGFlavourValues.CATEGORIES.get(2);
        // Going from one category straight to another, the wait requires the first row to belong
        // to the new category rather than the one shown before.
        activity.flowOwner.getFlow().goTo(new SingleCategoryScreen(reviews));
        AppHost.idleUntil(() -> {
            SingleCategoryView shown = AppHost.find(activity.getWindow().getDecorView(), SingleCategoryView.class);
            return shown.adapter.getRealCount() > 0 && shown.adapter.getItem(0).getCategories().contains(reviews.name);
        });
        // Two backs pass the two categories and land on the grid.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(top() instanceof CategoriesScreen);
        AppHost.openFromSidebar(activity, R.id.sidebar_view_home);
        assertTrue(top() instanceof HomeScreen);
        // Back on Home with nothing under it finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void theScreenHistoryComesBackFromAParcel() {
        // A history with one CATEGORIES state holding position 7 is put in a Bundle, parcelled,
        // rewound and read back with ScreenStateHistory's class loader so the parcelable can be
        // rebuilt.
        Bundle entries = new Bundle();
        entries.putInt("position", 7);
        ScreenStateHistory history = new ScreenStateHistory();
        history.add(new ScreenState(ViewContext.CATEGORIES, entries));
        Bundle saved = new Bundle();
        saved.putParcelable("history", history);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(ScreenStateHistory.class.getClassLoader());
        ScreenStateHistory back = restored.getParcelable("history");
        // The restored history finds the state by its view context, with its entries intact.
        assertEquals(7, back.getForScreenDelegate(ViewContext.CATEGORIES).entries.getInt("position"));
    }
}
