/*
 * Tests run under Robolectric with the stub news server started fresh for each one and stopped
 * after. Paging tests open the real MainActivity through HomePagesTest and judge loads by row
 * counts, the footer row and the server's request log. The store and adapter tests call
 * ArticleDataSource, ArticlesService and ArticleAdapter directly. Store queries answer through rx
 * Observers, so the result, list and create helpers collect what is emitted and idle the app until
 * it arrives, before any assertion reads it.
 */
package com.symebex.omg;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.data.Categories;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.util.NetworkService;
import com.symebex.omg.util.Triplet;
import com.symebex.omg.views.FooterLoadMoreView;
import com.symebex.omg.views.LatestView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import rx.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the article lists rest on: paging 18 at a time up to 90, pages from the store,
 * prepending only what is new, the category a row shows, and the store's queries and marks.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    private NewsServer server;
    private SharedPreferences prefs;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        // The app's own preferences file, handed to HomePagesTest.open and to the services built
        // by hand, so they see the same settings as the app.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
    }

    @After public void tearDown() {
        server.stop();
    }

    /**
     * Builds a bare article titled after its path; the date is in milliseconds and categories are
     * added in the order given.
     */
    static Article article(String path, long date, String... categories) {
        Article article = new Article();
        article.setPath(path);
        article.setTitle("Article " + path);
        article.setDate(date);
        for (String category : categories) {
            article.addCategory(category);
        }
        return article;
    }

    /**
     * Lists compare by path alone, in order, so assertions do not depend on how Article defines
     * equality.
     */
    static List<String> paths(List<Article> articles) {
        List<String> paths = new ArrayList<>();
        for (Article article : articles) {
            paths.add(article.getPath());
        }
        return paths;
    }

    /** The list's last row: the load-more footer while it is on, an empty row otherwise. */
    private static View footer(LatestView latest) {
        // getCount counts that extra row, so the last position is the footer, while getRealCount
        // counts articles only.
        return latest.adapter.getView(latest.adapter.getCount() - 1, null, latest.getList());
    }

    static void scrollToEnd(LatestView latest) {
        // Selecting the last row brings the footer on screen; the short idle lets the list react
        // and start any load.
        latest.getList().setSelection(latest.getList().getCount() - 1);
        AppHost.idle(100);
    }

    @Test public void theFooterLoadsPagesOf18Until90() throws Exception {
        // Fifty extra articles one minute (60000 ms) apart push the feed past 90, so the cap and
        // not the feed's end stops the paging.
        for (int i = 0; i < 50; i++) {
            server.addArticle(article("/2014/01/older-" + i, 1388534400000L - i * 60000L, "News"));
        }
        final LatestView latest = HomePagesTest.page(HomePagesTest.open(prefs, true).get(), LatestView.class);
        // Each pass needs the footer, scrolls to it and waits for one more page: pages 2 to 5 give
        // 36, 54, 72 and 90 rows.
        for (int page = 2; page <= 5; page++) {
            assertTrue(footer(latest) instanceof FooterLoadMoreView);
            scrollToEnd(latest);
            final int rows = 18 * page;
            AppHost.idleUntil(() -> latest.adapter.getRealCount() == rows);
        }
        // At 90 rows the footer is gone; about a second of idling and sleeping then gives a stray
        // load time to show, and the 5 requests are the first page plus four more.
        assertFalse(footer(latest) instanceof FooterLoadMoreView);
        scrollToEnd(latest);
        for (int i = 0; i < 20; i++) {
            AppHost.idle(50);
            Thread.sleep(20);
        }
        assertEquals(5, server.requestCount());
        assertEquals(90, latest.adapter.getRealCount());
    }

    @Test public void aShortFeedLeavesTheFooterOffAndAFailedPageResetsIt() throws Exception {
        // The server restarts on the same port with only the first ten records of the default
        // data, comment and blank lines dropped, so the app reaches it at the same address.
        int port = server.getPort();
        server.stop();
        File tenArticles = File.createTempFile("ten-articles", ".tsv");
        tenArticles.deleteOnExit();
        List<String> lines = Files.readAllLines(Paths.get(NewsServer.DEFAULT_DATA_FILE));
        lines.removeIf(line -> line.startsWith("#") || line.trim().isEmpty());
        Files.write(tenArticles.toPath(), lines.subList(0, 10));
        server = new NewsServer(tenArticles.getPath());
        server.start(port);
        MainActivity activity = HomePagesTest.open(prefs, true).get();
        final LatestView latest = HomePagesTest.page(activity, LatestView.class);
        // Ten rows, fewer than a page of 18, leave no footer.
        assertEquals(10, latest.adapter.getRealCount());
        assertFalse(footer(latest) instanceof FooterLoadMoreView);

        // Back on the full feed, Refresh loads a full page of 18 and the footer returns.
        server.stop();
        server = new NewsServer();
        server.start(port);
        ArticleScreenTest.menu(activity, "Refresh");
        AppHost.idleUntil(() -> latest.adapter.getRealCount() == 18 && !latest.isRefreshing());
        assertTrue(footer(latest) instanceof FooterLoadMoreView);

        // Offline, the next page cannot load: the footer stays, ready for another try.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored after going offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(latest);
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(FooterLoadMoreView.State.RESET, ((FooterLoadMoreView) footer(latest)).currentState);
        assertEquals(18, latest.adapter.getRealCount());

        // Back online, a scroll at the end asks for that page once more.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A drag from the middle of the list upward by 100 px, built from down, move and up
        // events, scrolls the list while it already sits at its end.
        long now = SystemClock.uptimeMillis();
        int middle = latest.getList().getHeight() / 2;
        latest.getList().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, middle, 0));
        latest.getList().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, middle - 100, 0));
        latest.getList().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, middle - 100, 0));
        AppHost.idleUntil(() -> latest.adapter.getRealCount() == 36);
        // The server here is the one started for Refresh, so its log holds only the refresh and
        // the retried page: the offline attempt never reached it.
        assertEquals(Arrays.asList("/feed?feed=ohso", "/feed?feed=ohso&paged=2"), server.requestLog());
    }

    /**
     * Asks the service for page N from the footer, tagged "page-N", takes the first answer and
     * requires its stream kind to be ADD.
     */
    private static Articles latestOnPage(ArticlesService service, int page) throws Exception {
        Triplet<Articles, ArticlesService.ArticleStream, ArticlesService.RequestSource> result =
                result(o -> service.getLatestOnPage("page-" + page, ArticlesService.RequestSource.FOOTER, page, o));
        assertEquals(ArticlesService.ArticleStream.ADD, result.second);
        return result.first;
    }

    /**
     * The store holds the server's first 40 articles. Page 2 (rows 18 to 35) is all stored, so no
     * request is made. Page 3 would start at row 36, but only four rows from there are stored, so
     * it is fetched with paged=3 and gives the rest of the feed.
     */
    @Test public void aFullStoredPageIsServedWithoutTheNetworkAndAShortOneIsFetchedAndStored() throws Exception {
        MainActivity activity = HomePagesTest.open(prefs, false).get();
        List<Article> articles = server.getArticles();
        ArticleDataSource store = ArticleScreenTest.store();
        for (Article article : articles.subList(0, 40)) {
            store.createArticle(article, false);
        }
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service is built directly on the activity's spice manager, this store and the app's
        // preferences, with a NetworkService over the real connectivity manager.
        ArticlesService service = new ArticlesService(activity.spiceManager, store, new NetworkService(connectivity, prefs), prefs);

        assertEquals(paths(articles.subList(18, 36)), paths(latestOnPage(service, 2)));
        assertEquals(0, server.requestCount());
        assertEquals(paths(articles.subList(36, articles.size())), paths(latestOnPage(service, 3)));
        assertEquals(Arrays.asList("/feed?feed=ohso&paged=3"), server.requestLog());
        // The fetched page is written to the store afterwards; with "1" as the condition every
        // stored row counts, so the wait ends once all served articles are stored.
        AppHost.idleUntil(() -> HomePagesTest.stored("1") == articles.size());
    }

    @Test public void prependIfNewReplacesAShorterListAndPrependsOnlyTheNewerHead() throws Exception {
        ArticleAdapter adapter = new ArticleAdapter(HomePagesTest.open(prefs, false).get(), R.layout.article_row, false, null);
        // An empty adapter simply takes the first batch.
        adapter.prependIfNew(batch(3, 2));
        assertEquals(paths(batch(3, 2)), paths(adapter.getItems()));
        // Three incoming against two held: the longer batch replaces the list instead of being
        // merged, so /a2 is gone.
        adapter.prependIfNew(batch(5, 4, 3));
        assertEquals(paths(batch(5, 4, 3)), paths(adapter.getItems()));
        // /a7 and /a6 are newer than the top /a5 and go in front; /a4 stops the reading.
        adapter.prependIfNew(batch(7, 6, 4));
        assertEquals(paths(batch(7, 6, 5, 4, 3)), paths(adapter.getItems()));
        // Reading stops at the first article that is not newer, and the top article coming again
        // with a later date is not new.
        adapter.prependIfNew(batch(8, 2, 9));
        Articles redated = batch(8);
        redated.get(0).setDate(10000);
        adapter.prependIfNew(redated);
        assertEquals(paths(batch(8, 7, 6, 5, 4, 3)), paths(adapter.getItems()));
    }

    /** Articles /a{n} dated n seconds, in the order given. */
    private static Articles batch(int... numbers) {
        Articles articles = new Articles();
        for (int number : numbers) {
            articles.add(article("/a" + number, number * 1000L));
        }
        return articles;
    }

    @Test public void theWeightedCategoryIsTheHeaviestKnownOneElseTheFirst() {
        Categories categories = new Categories();
        // Each row gives the expected category first and then the names passed in: Apps beats News
        // and Opinion, Apps beats Releases in either order, and a name no category knows gives
        // News.
        String[][] cases = {
                {"News"},
                {"Video", "Video"},
                {"Apps", "News", "Opinion", "Apps"},
                {"Apps", "Apps", "Releases"},
                {"Releases", "Releases", "Apps"},
                {"Tutorials", "Tutorials", "Reviews"},
                {"News", "Unknown"},
        };
        // Both lookups, by name and by title, must agree on every case.
        for (String[] expectedAndNames : cases) {
            List<String> names = Arrays.asList(expectedAndNames).subList(1, expectedAndNames.length);
            assertEquals(expectedAndNames[0], categories.getWeightedCategory(names).name);
            assertEquals(expectedAndNames[0], categories.getWeightedCategoryByTitle(names).title);
        }

        // Parcelling an article before its category is worked out leaves that to both copies
        Article article = new Article();
        article.addCategory("Video");
        Parcel parcel = Parcel.obtain();
        article.writeToParcel(parcel, 0);
        // The parcel is rewound before reading, or the copy would read from its end.
        parcel.setDataPosition(0);
        Article copy = Article.CREATOR.createFromParcel(parcel);
        assertEquals("Video", article.getWeightedCategoryByTitle(categories).title);
        assertEquals("Video", copy.getWeightedCategoryByTitle(categories).title);
    }

    /**
     * Subscribes an observer that collects every onNext value, idles until at least one arrives
     * and returns the first; later values are ignored.
     */
    private static <T> T result(Consumer<Observer<T>> query) throws Exception {
        final List<T> got = new ArrayList<>();
        query.accept(new SimpleObserver<T>() {
            @Override public void onNext(T value) {
                got.add(value);
            }
        });
        AppHost.idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    private static List<String> list(Consumer<Observer<Articles>> query) throws Exception {
        return paths(ListRulesTest.<Articles>result(query));
    }

    /** Stores the articles and gives the paths of those that were new. */
    private static List<String> create(ArticleDataSource store, boolean markNewUnread, Article... articles) throws Exception {
        final List<Article> created = new ArrayList<>();
        // A one-element array lets the anonymous observer flag completion; waiting for onCompleted
        // rather than a first value makes sure every new article has been reported.
        final boolean[] done = {false};
        Articles batch = new Articles();
        batch.addAll(Arrays.asList(articles));
        store.createArticles(batch, new SimpleObserver<Article>() {
            @Override public void onNext(Article article) {
                created.add(article);
            }

            @Override public void onCompleted() {
                done[0] = true;
            }
        }, markNewUnread);
        AppHost.idleUntil(() -> done[0]);
        return paths(created);
    }

    /** Paths /a{n} for n from "from" down to "to", taking every step-th. */
    private static List<String> numbered(int from, int to, int step) {
        // numbered(62, 28, 2) gives /a62, /a60 and so on down to /a28, eighteen paths.
        List<String> paths = new ArrayList<>();
        for (int n = from; n >= to; n -= step) {
            paths.add("/a" + n);
        }
        return paths;
    }

    @Test public void theStoreListsPagesOf18TheNewest90AndSinceOrByCategoryNewestFirst() throws Exception {
        ArticleDataSource store = ArticleScreenTest.store();
        Article[] articles = new Article[100];
        // Article n is dated n seconds and filed under News when n is even and Apps when odd, so
        // newest first means /a99 downward.
        for (int n = 0; n < 100; n++) {
            articles[n] = article("/a" + n, 1000L * n, n % 2 == 0 ? "News" : "Apps");
        }
        create(store, false, articles);

        // Pages hold 18: page 0 and the plain list give the newest 18, page 2 skips 18, page 6
        // skips 90 and leaves the last ten, and the paged maximum is the newest 90.
        assertEquals(numbered(99, 82, 1), list(o -> store.getArticles(o)));
        assertEquals(numbered(99, 82, 1), list(o -> store.getArticlesOnPage(0, o)));
        assertEquals(numbered(81, 64, 1), list(o -> store.getArticlesOnPage(2, o)));
        assertEquals(numbered(9, 0, 1), list(o -> store.getArticlesOnPage(6, o)));
        assertEquals(numbered(99, 10, 1), list(o -> store.getMaxPagedArticles(o)));
        // A since query includes the named article itself; the path is given as "a95/" yet matches
        // /a95, and a path not stored gives nothing.
        assertEquals(numbered(99, 95, 1), list(o -> store.getArticlesSince("a95/", o)));
        assertTrue(list(o -> store.getArticlesSince("/not-stored", o)).isEmpty());

        // Category names match regardless of case. News page 2 skips the 18 newest News articles
        // (98 down to 64) and gives 62 down to 28. The boolean on the since query decides whether
        // /a90 itself is included, and a null path gives the newest page.
        assertEquals(numbered(62, 28, 2), list(o -> store.getArticlesWithCategory("news", 2, o)));
        assertEquals(numbered(99, 65, 2), list(o -> store.getArticlesWithCategoryOnPage("Apps", 1, o)));
        assertEquals(numbered(98, 90, 2), list(o -> store.getArticlesWithCategorySince("News", "/a90", true, o)));
        assertEquals(numbered(98, 92, 2), list(o -> store.getArticlesWithCategorySince("News", "/a90", false, o)));
        assertEquals(numbered(98, 64, 2), list(o -> store.getArticlesWithCategorySince("News", null, true, o)));
        // All 50 Apps articles are fewer than the 90-article maximum, so every one comes back.
        assertEquals(50, list(o -> store.getMaxPagedArticlesForCategory("apps", o)).size());
        // /a2 is filed under News, matched here whatever the case of the name.
        assertTrue(store.articleHasCategory("news", "/a2"));
        assertFalse(store.articleHasCategory("Apps", "/a2"));
    }

    @Test public void theStoreKeepsTheMarksOfStoredArticlesAndMarksOnlyNewOnesUnread() throws Exception {
        ArticleDataSource store = ArticleScreenTest.store();
        Article starred = article("/a1", 1000);
        starred.setStarred(true);
        // Both articles are new to the store and reported; with markNewUnread off neither becomes
        // unread.
        assertEquals(Arrays.asList("/a1", "/a2"), create(store, false, starred, article("/a2", 2000)));

        Article copy = article("/a1", 1000);
        copy.setTitle("A new title");
        copy.setUnread(true);
        // Storing /a1 again is not new: it takes the new title but keeps its star and stays read
        // whatever the copy's unread flag says, while only the new /a3 is marked unread.
        assertEquals(Arrays.asList("/a3"), create(store, true, copy, article("/a3", 3000)));
        Article stored = store.getArticle("/a1");
        assertEquals("A new title", stored.getTitle());
        assertTrue(stored.isStarred() && !stored.isUnread());
        assertEquals(Arrays.asList("/a3"), list(o -> store.getUnreadArticles(o)));

        // The setters answer true for a stored path and false for an unknown one; "a2" without its
        // slash still finds /a2.
        assertTrue(result((Observer<Boolean> o) -> store.setArticleToUnread(true, "a2", o)));
        assertFalse(result((Observer<Boolean> o) -> store.setArticleToStarred(true, "/not-stored", o)));
        assertTrue(result((Observer<Boolean> o) -> store.setArticleToStarred(true, "/a3", o)));
        // Unread and starred lists come newest first.
        assertEquals(Arrays.asList("/a3", "/a2"), list(o -> store.getUnreadArticles(o)));
        assertEquals(Arrays.asList("/a3", "/a1"), list(o -> store.getStarredArticles(o)));
        store.setAllArticlesAsRead(Arrays.asList("/a2", "/a3"));
        assertTrue(list(o -> store.getUnreadArticles(o)).isEmpty());
    }
}
