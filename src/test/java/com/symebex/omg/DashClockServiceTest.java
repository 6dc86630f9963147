/*
 * Checks what the DashClock extension publishes as the stored articles and the last-notified path
 * change. The service is bound through Robolectric, its binder wrapped with
 * IExtension.Stub.asInterface, and onInitialize and onUpdate are called on it. The host stub
 * pushes every publish onto a blocking queue that update() polls with a ten-second limit. Each
 * onUpdate must therefore publish once for the next update() to read its own result.
 */
package com.symebex.omg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.widget.DashClockService;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The test plays DashClock: it binds the extension and drives it through the api's binder, over
 * a store that holds the news server's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class DashClockServiceTest {
    /**
     * LinkedBlockingQueue refuses null, so a null publish is queued as this marker and compared by
     * identity.
     */
    private static final Object NOTHING = new Object();
    private final BlockingQueue<Object> published = new LinkedBlockingQueue<>();
    private NewsServer server;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void publishesNothingOneArticleOrTheCountSinceTheLastNotified() throws Exception {
        IExtension extension = IExtension.Stub.asInterface(Robolectric.buildService(DashClockService.class).create().get()
                .onBind(new Intent(DashClockExtension.ACTION_EXTENSION)));
        // No DashClock signature needed: the manifest makes the extension world-readable.
        extension.onInitialize(new IExtensionHost.Stub() {
            @Override public void publishUpdate(ExtensionData data) {
                published.add(data == null ? NOTHING : data);
            }
            @Override public void addWatchContentUris(String[] uris) {
            }
            @Override public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
            }
            @Override public void removeAllWatchContentUris() {
            }
        }, false);
        // An empty store publishes null data.
        assertEquals(NOTHING, update(extension));

        List<Article> served = server.getArticles();
        for (Article article : served) {
            // Stores every served article so the extension can count them against the
            // last-notified path.
            new ArticleDataSource(OMGApplication.db()).updateOrAddArticle(article);
        }
        // Marking the newest article as last notified leaves one new article: status 1, its title,
        // no body, and a click that opens that article in MainActivity.
        notified(served.get(0).getPath());
        ExtensionData one = (ExtensionData) update(extension);
        assertEquals("1", one.status());
        assertEquals(served.get(0).getTitle(), one.expandedTitle());
        assertNull(one.expandedBody());
        assertEquals(MainActivity.class.getName(), one.clickIntent().getComponent().getClassName());
        assertEquals(served.get(0).getPath(),
                Uri.parse(one.clickIntent().getStringExtra(Keys.INTERNAL_ARTICLE_PATH_INTENT)).getPath());

        // The count runs from the newest article through the notified one, so marking index 2
        // counts articles 0, 1 and 2 as 3, shown as the newest title plus the 2 others.
        notified(served.get(2).getPath());
        ExtensionData three = (ExtensionData) update(extension);
        assertEquals("3", three.status());
        assertEquals(served.get(0).getTitle(), three.expandedTitle());
        assertEquals("and 2 other new articles", three.expandedBody());
        // With several new articles the click clears the last-notified mark instead of opening a
        // single article.
        assertTrue(three.clickIntent().getBooleanExtra(Keys.CLEAR_LAST_NOTIFIED_PATH, false));
        assertFalse(three.clickIntent().hasExtra(Keys.INTERNAL_ARTICLE_PATH_INTENT));
    }

    private Object update(IExtension extension) throws Exception {
        extension.onUpdate(DashClockExtension.UPDATE_REASON_MANUAL);
        // poll returns null after ten seconds, which the assertion turns into a readable failure.
        Object data = published.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing was published", data);
        return data;
    }

    private static void notified(String path) {
        // commit writes at once, so the next onUpdate already sees the new path.
        RuntimeEnvironment.getApplication().getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE)
                .edit().putString(Keys.LAST_NOTIFIED_PATH, path).commit();
    }
}
