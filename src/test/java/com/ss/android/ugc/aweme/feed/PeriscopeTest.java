/*
 * Tests of PeriscopeLayout's heart loop driven by virtual time: start2 spawns a heart at once and
 * another 800 ms later, consecutive hearts use different drawables, and stop clears each heart's
 * tag and alpha and spawns no more while keeping the views as children. A layout built on the
 * Application context spawns none. The choreographer is paused with a fixed 16 ms frame delay so
 * idleFor alone moves the clock.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.ugc.aweme.base.activity.SlideCloseActivity;
import com.ss.android.ugc.aweme.feed.widget.PeriscopeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Hearts rise from the corner every 800 ms, alternate art, and stop() recycles them; the loop is bounded by idleFor. */
@RunWith(RobolectricTestRunner.class)
public class PeriscopeTest {
    @org.junit.Before
    public void pauseVsync() {
        // vsync must not move the clock by itself, or idling never ends while a heart animates
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock by ms and runs what comes due, so each call bounds
        // how far animations and spawns go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void heartsSpawnEvery800msAlternateAndStopRecyclesThem() {
        SlideCloseActivity activity = Robolectric.buildActivity(SlideCloseActivity.class).setup().visible().get();
        // not attached to the window: no traversal runs on every animation frame
        PeriscopeLayout layout = new PeriscopeLayout(activity);
        // A fixed 300 by 600 size gives the hearts a real area to rise in without attaching the
        // layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 600);

        layout.start2(800, 3000);
        // One child at 700 ms shows the first heart comes before the 800 ms interval has passed.
        idle(700);
        assertEquals(1, layout.getChildCount());
        // At 1500 ms the second heart has come, and no third yet.
        idle(800);
        assertEquals(2, layout.getChildCount());
        ImageView first = (ImageView) layout.getChildAt(0);
        ImageView second = (ImageView) layout.getChildAt(1);
        assertNotNull(first.getTag());
        // Different constant states mean the two hearts use different art.
        assertNotSame(first.getDrawable().getConstantState(), second.getDrawable().getConstantState());

        layout.stop();
        // stop clears the tag and drops alpha to 0 at once.
        assertNull(first.getTag());
        assertEquals(0f, first.getAlpha(), 0f);
        idle(2000);
        // Two thousand more milliseconds add no children and remove none: stopped hearts stay as
        // recycled views with no tag.
        assertEquals(2, layout.getChildCount());
        assertNull(layout.getChildAt(1).getTag());
    }

    @Test
    public void outsideAnActivityTheLoopEndsWithoutHearts() {
        // The Application context is not an activity, so the loop ends without adding any heart.
        PeriscopeLayout layout = new PeriscopeLayout(RuntimeEnvironment.getApplication());
        layout.start2(800, 3000);
        idle(2000);
        assertEquals(0, layout.getChildCount());
    }
}
