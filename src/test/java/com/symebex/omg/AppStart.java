/*
 * Drives a full cold start. It launches MainActivity and advances the main looper until a
 * LatestView exists, its adapter has real rows and its spinner has stopped. It then renders the
 * decor view into bitmaps. GraphicsMode NATIVE makes Robolectric draw real pixels, so the saved
 * PNGs show the screen rather than blank images.
 */
package com.symebex.omg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.symebex.omg.views.LatestView;
import com.symebex.stubs.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: runs MainActivity under Robolectric against the stand-in news server,
 * waits for the Latest page to fill, and saves what the screen shows, with and without the
 * sidebar, as target/app-start.png and target/app-start-drawer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        NewsServer server = AppHost.startNewsServer();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polls because the feed arrives through background work. The view may not exist yet,
            // hence the null check before reading its adapter.
            AppHost.idleUntil(() -> {
                LatestView latest = AppHost.find(activity.getWindow().getDecorView(), LatestView.class);
                return latest != null && latest.adapter.getRealCount() > 0 && !latest.isRefreshing();
            });
            // Gives work posted after the list filled one more second of looper time before the
            // first capture.
            AppHost.idle(1000);
            View screen = activity.getWindow().getDecorView();
            save(screen, "target/app-start.png");
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
            // openDrawer animates the slide. Advancing the looper lets it finish before the second
            // capture.
            AppHost.idle(1000);
            save(screen, "target/app-start-drawer.png");
            System.out.println("Latest page shows " + AppHost.find(screen, LatestView.class).adapter.getRealCount()
                    + " articles from " + server.getUrl() + "; screenshots in target/");
        } finally {
            // Stops the server even when the wait times out, so its port is released.
            server.stop();
        }
    }

    /**
     * The target directory must already exist, because FileOutputStream does not create parent
     * folders. The quality argument is ignored for lossless PNG.
     */
    private static void save(View screen, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
