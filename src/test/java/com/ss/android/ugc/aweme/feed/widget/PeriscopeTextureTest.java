/*
 * Tests the texture-backed bubble view, whose bubble work runs on a handler thread of its own. The
 * first test starts the view, advances the shared clock until two frames are counted, reads the
 * bubbles by posting to view.handler, then calls stop() on the test thread and checks that the
 * bitmaps are recycled and the list is emptied. The second test attaches the view to the activity
 * content, removes it again and waits for the handler's looper thread to end.
 */
package com.ss.android.ugc.aweme.feed.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.ugc.aweme.base.activity.SlideCloseActivity;
import com.ss.android.ugc.aweme.feed.FeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Texture variant: bubbles are made on the view's own thread, alternating the two arts; stop() recycles them. */
@RunWith(RobolectricTestRunner.class)
public class PeriscopeTextureTest {
    @Test
    public void bubblesComeOnItsThreadAndStopRecyclesThem() throws Exception {
        SlideCloseActivity activity = Robolectric.buildActivity(SlideCloseActivity.class).setup().visible().get();
        PeriscopeTextureView view = new PeriscopeTextureView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));

        view.start2(800, 3000);
        // its thread's delays run on the shared clock, which moves with the main looper
        FeedTest.waitFor(() -> {
            // Each poll moves the clock by 100 ms, which also releases the delayed messages of the
            // view's thread.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return view.frameCounter >= 2;
        });
        PeriscopeTextureView.Bubble[] bubbles = new PeriscopeTextureView.Bubble[2];
        // Reading the list and setting interval run on the view's thread, so they do not race the
        // thread that fills the list.
        view.handler.post(() -> {
            view.interval = 0;
            view.bubbles.subList(0, 2).toArray(bubbles);
        });
        // The second slot is filled only once the posted task has run on the view's thread.
        FeedTest.waitFor(() -> bubbles[1] != null);
        // The two ids are consecutive, one per art, as the class comment's alternation expects.
        assertEquals(2130841744, bubbles[0].drawableId);
        assertEquals(2130841745, bubbles[1].drawableId);
        // Kept before stop(), because stop() empties the list the bitmap came from.
        Bitmap first = bubbles[0].bitmap;

        view.stop();
        assertTrue(first.isRecycled());
        assertEquals(0, view.bubbles.size());
    }

    @Test
    public void detachEndsItsThread() throws Exception {
        SlideCloseActivity activity = Robolectric.buildActivity(SlideCloseActivity.class).setup().visible().get();
        PeriscopeTextureView view = new PeriscopeTextureView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
        content.removeView(view);
        // The view's own thread is the one behind its handler's looper; join waits at most 5 s
        // before the liveness check.
        Thread thread = view.handler.getLooper().getThread();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
