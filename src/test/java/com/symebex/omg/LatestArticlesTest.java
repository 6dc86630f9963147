/*
 * Starts the stub news server before each test and stops it after. Boots MainActivity under
 * Robolectric and idles until the Latest list holds rows, then checks that opening the app loads
 * one page of 18 articles led by the server's first.
 */
package com.symebex.omg;

import com.symebex.omg.views.LatestView;
import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LatestArticlesTest {
    private NewsServer server;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void openingTheAppFetchesTheLatestArticles() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view is looked up anew inside the condition because it may not be attached yet when
        // idling starts.
        AppHost.idleUntil(() -> {
            LatestView latest = AppHost.find(activity.getWindow().getDecorView(), LatestView.class);
            return latest != null && latest.adapter.getRealCount() > 0;
        });
        LatestView latest = AppHost.find(activity.getWindow().getDecorView(), LatestView.class);
        assertEquals(18, latest.adapter.getRealCount());
        assertEquals(server.getArticles().get(0).getTitle(), latest.adapter.getItem(0).getTitle());
    }
}
