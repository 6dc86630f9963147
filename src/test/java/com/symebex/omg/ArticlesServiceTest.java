/*
 * Builds ArticlesService directly from a running MainActivity's spiceManager plus the app's
 * database, connectivity and preferences. It then drives the service's asynchronous callbacks by
 * advancing the main looper. errorOfGetLatestArticle waits for the first error, and any article
 * delivered instead becomes an AssertionError. clears seeds a last-notified path, asks the service
 * to clear it for another path, and polls for up to one second.
 */
package com.symebex.omg;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.util.NetworkService;
import com.symebex.omg.util.NoNetworkException;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the article screen rests on: fetching one article, and clearing the last notified
 * path when an article is read.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesServiceTest {
    private NewsServer server;
    private SharedPreferences preferences;
    private ConnectivityManager connectivity;
    private ArticlesService service;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        Context app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After public void tearDown() {
        server.stop();
    }

    /** The service as the app builds it, on the SpiceManager of a running MainActivity. */
    private void startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = new ArticlesService(activity.spiceManager, new ArticleDataSource(OMGApplication.db()),
                new NetworkService(connectivity, preferences), preferences);
    }

    private Throwable errorOfGetLatestArticle(String path) throws Exception {
        final Throwable[] error = new Throwable[1];
        service.getLatestArticle("test-" + path, path, new SimpleObserver<Article>() {
            @Override public void onError(Throwable e) {
                error[0] = e;
            }

            @Override public void onNext(Article article) {
                // An unexpected article is recorded as an error too, so the wait still ends and
                // the caller's instanceof check fails.
                error[0] = new AssertionError("got " + article.getPath());
            }
        });
        AppHost.idleUntil(() -> error[0] != null);
        return error[0];
    }

    @Test public void anEmptyFeedOrNoNetworkIsAnError() throws Exception {
        // The server restarts on the same port because the app's preferences already hold its URL
        // from startNewsServer.
        int port = server.getPort();
        server.stop();
        File empty = File.createTempFile("no-articles", ".tsv");
        empty.deleteOnExit();
        // The feed file holds no article lines, so the latest feed comes back empty.
        Files.write(empty.toPath(), "# no articles\n".getBytes("UTF-8"));
        server = new NewsServer(empty.getPath());
        server.start(port);
        startApp();

        // "/" asks for the front page: the latest feed, here with no items
        assertTrue(errorOfGetLatestArticle("/") instanceof IndexOutOfBoundsException);
        // With no active network the service must fail with NoNetworkException.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = server.requestCount();
        assertTrue(errorOfGetLatestArticle("/2014/05/anything") instanceof NoNetworkException);
        // An unchanged request count shows the service failed before sending anything to the
        // server.
        assertEquals(requests, server.requestCount());
    }

    /** Whether reading the article at path clears lastNotified as the last notified path. */
    private boolean clears(String lastNotified, String path) throws Exception {
        // commit writes synchronously, so the seeded value is in place before the service reads
        // it.
        preferences.edit().putString(Keys.LAST_NOTIFIED_PATH, lastNotified).commit();
        service.clearLastNotifyPath(path);
        // Polls for up to one second. A clear that comes later is reported as not cleared.
        long end = System.currentTimeMillis() + 1000;
        while (preferences.contains(Keys.LAST_NOTIFIED_PATH) && System.currentTimeMillis() < end) {
            AppHost.idle(50);
            Thread.sleep(20);
        }
        return !preferences.contains(Keys.LAST_NOTIFIED_PATH);
    }

    @Test public void readingTheNotifiedOrANewerArticleClearsTheLastNotifiedPath() throws Exception {
        startApp();
        List<Article> articles = server.getArticles();
        final String newer = articles.get(0).getPath();
        final String older = articles.get(5).getPath();
        // Waits until both articles are stored, because clearing depends on comparing stored
        // articles.
        AppHost.idleUntil(() -> service.getArticle(newer) != null && service.getArticle(older) != null);

        // Clearing happens when the read path is the notified one, is null, or is newer. It does
        // not happen for an older article, or when either path is missing from the database. Each
        // call seeds a fresh value, so the cases do not affect one another.
        assertTrue(clears(older, older));
        assertTrue(clears(older, null));
        assertTrue(clears(older, newer));
        assertFalse(clears(newer, older));
        assertFalse(clears(older, "/2014/05/not-stored"));
        assertFalse(clears("/2014/05/not-stored", newer));
    }
}
