/*
 * Drives the product picture gallery and the product video overlay under Robolectric, advancing
 * the paused main looper by fixed amounts so that animations and posted callbacks run. The gallery
 * test builds a config of three picture addresses with titles, opens it from a thumbnail
 * rectangle, pages through it and closes it. The video test places the overlay in a parent beside
 * a wrapper view. It then checks the playback state held by the shared manager singleton before
 * hiding the overlay.
 */
package com.ss.android.ugc.aweme.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.GalleryTransfer;
import com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.TransferConfig;
import com.ss.android.ugc.aweme.commerce.sdk.player.CommercePlayerManager;
import com.ss.android.ugc.aweme.commerce.sdk.player.PlaybackProgressView;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Commerce product pictures (open from the thumbnail, swipe with titles, close back) and the product video overlay. */
@RunWith(RobolectricTestRunner.class)
public class CommerceGalleryTest {
    /**
     * Robolectric keeps the main looper paused, so posted work and animations run only when the
     * test moves the clock on; idleFor runs everything due within ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void galleryOpensSwipesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransferConfig config = new TransferConfig(Arrays.asList("http://img.example/0.png", "http://img.example/1.png",
                "http://img.example/2.png"), Arrays.asList("Front", "Side", null), 0);
        GalleryTransfer gallery = new GalleryTransfer(activity, config);
        // The four numbers describe the thumbnail the gallery opens from; the first image later
        // records 100 as savedWidth, matching the third argument.
        gallery.show(10, 20, 100, 120);
        // 400 ms is allowed for the opening animation, and isShowing is checked only after it.
        idle(400);
        assertTrue(gallery.isShowing());
        assertEquals("Front", gallery.getTitleIndicator().getText().toString());
        // Each page image carries its picture address as its content description, which is how the
        // test tells which picture a page holds.
        assertEquals("http://img.example/0.png", gallery.getAdapter().getTransferImage(0).getContentDescription());
        assertEquals("http://img.example/1.png", gallery.getAdapter().getTransferImage(1).getContentDescription());
        assertEquals(100, gallery.getAdapter().getTransferImage(0).savedWidth);

        gallery.getPager().setCurrentItem(1);
        idle(400);
        assertEquals("Side", gallery.getTitleIndicator().getText().toString());
        gallery.getPager().setCurrentItem(2);
        idle(400);
        // The third title is null, so the indicator is expected to be hidden on that page rather
        // than show empty text.
        assertEquals(View.GONE, gallery.getTitleIndicator().getVisibility());
        assertEquals("http://img.example/2.png", gallery.getAdapter().getTransferImage(2).getContentDescription());

        gallery.close();
        // close starts an exit animation, so the gallery still reports showing until the looper
        // passes it.
        assertTrue(gallery.isShowing());
        idle(400);
        assertFalse(gallery.isShowing());
    }

    @Test
    public void productVideoOverlayPlaysAndHides() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View wrapper = new View(activity);
        parent.addView(wrapper, 300, 200);
        activity.setContentView(parent);
        // Only the id, the play address and a 5000 ms duration are set; every other field keeps
        // Gson's default.
        Aweme aweme = new Gson().fromJson("{\"aweme_id\":\"p1\",\"video\":{\"play_addr\":{\"uri\":\"p1\"},\"duration\":5000}}", Aweme.class);

        // The manager is reached through a static instance, so the overlay, the player and the
        // current item outlive this call until hide runs.
        CommercePlayerManager.Companion.getInstance().show(parent, wrapper, aweme);
        PlaybackProgressView view = CommercePlayerManager.Companion.getPlayerView();
        List<Long> positions = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        // These callbacks are Kotlin functions returning Unit, so the Java lambdas return null.
        view.setProgressChecker(p -> { positions.add(p); return null; });
        view.setFinishCallback(() -> { finished.add("done"); return null; });
        idle(1500);
        assertEquals(View.VISIBLE, view.getContainer().getVisibility());
        assertTrue(CommercePlayerManager.Companion.getPlayer().isPlaying());
        // Progress depends on playback advancing in real time, so the loop sleeps 20 ms and drains
        // the looper at most 50 times, about one second, stopping once a position arrives.
        for (int i = 0; i < 50 && positions.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(positions.get(0) > 0);
        assertEquals(aweme, CommercePlayerManager.Companion.getInstance().getCurrentAweme());

        // The test expects hide to detach the player view, fire the finish callback exactly once
        // and clear the current item.
        CommercePlayerManager.Companion.getInstance().hide();
        assertNull(view.getParent());
        assertEquals(List.of("done"), finished);
        assertNull(CommercePlayerManager.Companion.getInstance().getCurrentAweme());
    }
}
