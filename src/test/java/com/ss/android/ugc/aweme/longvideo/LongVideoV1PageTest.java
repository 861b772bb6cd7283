/*
 * Drives the older long-video activity with a JSON aweme. It waits for playback, then uses single
 * taps, a fast double tap, a sheet slide and a top-bar click, and checks player state, bar
 * visibility and alpha, the like event and finishing. Each step advances the main looper by a
 * fixed number of milliseconds, so every assertion relies on the activity's scheduled work fitting
 * inside those windows.
 */
package com.ss.android.ugc.aweme.longvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The older long-video page: tap pauses then resumes, a double tap likes (and fires the like egg), the bottom sheet fades the bars, close fades out. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoV1PageTest {
    /**
     * Sends a down and then an up 20 ms later at the same point, both timed from t. Callers pass
     * fresh uptime values so separate taps stay separate, unless two are sent close together on
     * purpose.
     */
    private static void tap(View view, long t) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void tapsSheetAndClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("aweme", "{\"aweme_id\":\"l1\",\"video\":{\"play_addr\":{\"uri\":\"l1\"},\"duration\":60000}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        // Three seconds of looper time lets delayed start-up work run before the playing flag, the
        // top bar and the selected state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.playerController().isPlaying());
        assertEquals(View.VISIBLE, activity.topBar().getVisibility());
        assertTrue(activity.currentView().isSelected());

        tap(activity.mRootView, SystemClock.uptimeMillis());
        // The 400 ms idle gives any delayed tap handling time to run before the player is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.playerController().isPlaying());
        long pausedAt = activity.playerController().getCurrentPosition();
        tap(activity.mRootView, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.playerController().isPlaying());
        // Position has to move past the paused value, so the resume is proved by progress and not
        // only by the playing flag.
        assertTrue(activity.playerController().getCurrentPosition() > pausedAt);

        List<String> eggs = new ArrayList<>();
        activity.setEggTarget(new Object());
        activity.setEggListener(event -> eggs.add(event.getType()));
        long t = SystemClock.uptimeMillis();
        tap(activity.mRootView, t);
        // Two taps 100 ms apart, with no looper idle between them, form a double tap. The list
        // must then hold exactly one like event and nothing from the single taps.
        tap(activity.mRootView, t + 100);
        assertEquals(List.of("like"), eggs);

        // A slide offset of 0.075 is expected to give top-bar alpha 0.5, within a tolerance of
        // 0.01.
        new SheetStateCallback(activity).onSlide(activity.currentView(), 0.075f);
        assertEquals(0.5f, activity.topBar().getAlpha(), 0.01f);

        // Clicking the top bar closes the page. The 300 ms idle lets the close finish before the
        // selected flag and the finishing state are checked.
        activity.topBar().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.currentView().isSelected());
        assertTrue(activity.isFinishing());
    }
}
