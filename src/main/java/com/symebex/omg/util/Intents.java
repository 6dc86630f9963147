/*
 * Opens a website through a system chooser so the user picks which browsable app handles the link;
 * the activity itself is started through the injected ActivityUtils.
 */
package com.symebex.omg.util;

import android.content.Intent;
import android.net.Uri;

import com.symebex.omg.core.ActivityUtils;

import javax.inject.Inject;

public class Intents {
    private final ActivityUtils activityUtils;

    @Inject public Intents(ActivityUtils activityUtils) {
        this.activityUtils = activityUtils;
    }

    public void goToSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site.example"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        Intent chooser = Intent.createChooser(intent, "Visit OMG! Ubuntu! via");
        activityUtils.startActivity(chooser);
    }
}
