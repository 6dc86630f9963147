/*
 * Opens each info screen from MainActivity's sidebar through AppHost.openFromSidebar and checks
 * its texts and, for the two email screens, the mailto data of the chosen intent. emailChosenWith
 * clicks a button, takes the intent that ArticleScreenTest.chosen returns and asserts it is
 * ACTION_SENDTO before handing it back. A stub news server runs for each test.
 */
package com.symebex.omg;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.symebex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Submit a tip, Feedback and About, each opened from the sidebar.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private NewsServer server;
    private MainActivity activity;

    @Before public void setUp() throws Exception {
        server = AppHost.startNewsServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, so a wrong id fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent emailChosenWith(int button) {
        activity.findViewById(button).performClick();
        Intent email = ArticleScreenTest.chosen(activity);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        return email;
    }

    @Test public void submitATipShowsItsTextAndItsButtonOpensAnEmailChooser() {
        AppHost.openFromSidebar(activity, R.id.sidebar_view_tips);
        assertTrue(text(R.id.tips_view_text).contains("Know of something we should be covering?"));
        assertEquals("Send tip via", text(R.id.tips_view_button));
        // The subject goes in the mailto query and carries the tips tag.
        assertEquals("mailto:contact@newsdesk.example?subject=[TIPS-UBUNTU]",
                emailChosenWith(R.id.tips_view_button).getDataString());
    }

    @Test public void feedbackShowsItsTextAndItsButtonOpensAnEmailChooser() {
        AppHost.openFromSidebar(activity, R.id.sidebar_view_feedback);
        assertTrue(text(R.id.feedback_view_text).contains("Have any comments about the app?"));
        assertEquals("Send feedback via", text(R.id.feedback_view_button));
        // The feedback subject includes the app version.
        assertEquals("mailto:contact@feedback.example?subject=[FEEDBACK-UBUNTU] Feedback (Version 3.0.11)",
                emailChosenWith(R.id.feedback_view_button).getDataString());
    }

    @Test public void aboutShowsItsTextsAndTheAppVersion() throws Exception {
        AppHost.openFromSidebar(activity, R.id.sidebar_view_about);
        assertTrue(text(R.id.about_view_omg_copy).startsWith("Hello! We're Penguin Daily"));
        assertTrue(text(R.id.about_view_ohso_copy).contains("Example Media Co"));
        assertEquals("Push notifications", text(R.id.about_view_notification_header));
        assertTrue(text(R.id.about_view_notification_copy).contains("Google Cloud Messaging"));
        // The version is read from the package manager rather than fixed, so the label must match
        // whatever versionName the package reports.
        PackageInfo app = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals("Version: " + app.versionName, text(R.id.about_view_version));
    }
}
