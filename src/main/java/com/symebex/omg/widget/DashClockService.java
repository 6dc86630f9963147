/*
 * Builds the data for a DashClock extension from articles stored after the last-notified path. On
 * each update it reads that path from the app's private preferences and asks ArticleDataSource for
 * later articles. It then publishes either no data or a card. The card's status is the article
 * count, its title is the first article's title, and a tap opens MainActivity.
 */
package com.symebex.omg.widget;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.symebex.omg.MainActivity;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.data.ArticleDataSource;
import com.symebex.omg.data.Articles;

public class DashClockService extends DashClockExtension {

    @Override
    protected void onInitialize(boolean isReconnect) {
        super.onInitialize(isReconnect);
        // Also requests an onUpdateData call whenever the screen turns on.
        setUpdateWhenScreenOn(true);
    }

    @Override
    protected void onUpdateData(int reason) {
        SharedPreferences preferences = getSharedPreferences(OMGApplication.PREFS_FILE, MODE_PRIVATE);
        String lastPath = preferences.getString("last-notified-path", null);

        // Without a stored path there is nothing to query from, so the extension publishes no
        // data.
        if (lastPath == null) {
            publishUpdate(null);
            return;
        }

        ArticleDataSource dataSource = new ArticleDataSource(OMGApplication.db());
        Articles articles = dataSource.dashClockBlockingArticlesSince(lastPath);

        if (articles.size() == 0) {
            publishUpdate(null);
        } else if (articles.size() == 1) {
            // With exactly one article, the intent also carries that article's path as a full URL
            // alongside the flag asking MainActivity to clear the stored path.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class)
                    .putExtra("CLEAR_LAST_NOTIFIED_PATH", true)
                    .putExtra("INTERNAL_ARTICLE_PATH_INTENT", "http://www.newsblog.example" + articles.get(0).getPath());
            updateDashInfo(articles.get(0).getTitle(), intent, 1);
        } else {
            // With several articles, MainActivity gets only the clear flag and no target article.
            Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainActivityIntent.putExtra("CLEAR_LAST_NOTIFIED_PATH", true);
            updateDashInfo(articles.get(0).getTitle(), mainActivityIntent, articles.size());
        }
    }

    private void updateDashInfo(String title, Intent intent, int articleSize) {
        ExtensionData updatedInfo = new ExtensionData();
        updatedInfo.visible(true)
            .icon(R.drawable.dashclock_icon)
            .status(Integer.toString(articleSize))
            .expandedTitle(title)
            .clickIntent(intent);

        // The body counts the articles beyond the titled one, so 3 articles give "and 2 other new
        // articles"; a count of 1 leaves the body unset.
        if (articleSize == 2) {
            updatedInfo.expandedBody("and 1 other new article");
        } else if (articleSize > 2) {
            updatedInfo.expandedBody("and " + Integer.toString((articleSize-1)) + " other new articles");
        }

        publishUpdate(updatedInfo);
    }

}
