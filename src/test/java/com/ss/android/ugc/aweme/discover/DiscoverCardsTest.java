/*
 * Covers three discover widgets that work through main-looper animations and timers: an expandable
 * card, a pull-to-refresh layout and a rolling hot-word switcher. After each call the test moves
 * the paused looper on by a fixed time, so the started animation or timer completes before the
 * state is asserted.
 */
package com.ss.android.ugc.aweme.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ss.android.ugc.aweme.discover.hotspot.HotSpotTextSwitcher;
import com.ss.android.ugc.aweme.discover.ui.ExpandableCardView;
import com.ss.android.ugc.aweme.discover.ui.NestedRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DiscoverCardsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void cardExpandsCollapsesAndCloses() {
        ExpandableCardView card = new ExpandableCardView(activity);
        card.setExpandedHeight(300);
        card.setCollapsedHeight(100);
        activity.setContentView(card);
        // After expand, both the card and detail containers report height 200, the close icon
        // shows and the animating flag has cleared.
        card.expand(200);
        settle(400);
        assertFalse(card.getAnimating());
        assertEquals(200, card.getMLltCardContainer().getLayoutParams().height);
        assertEquals(200, card.getMLltDetailContainer().getLayoutParams().height);
        assertEquals(View.VISIBLE, card.getMIvwClose().getVisibility());
        card.collapse(200);
        settle(400);
        assertEquals(View.GONE, card.getMIvwClose().getVisibility());
        // Collapse leaves the detail container at height 0 and hides the close icon.
        assertEquals(0, card.getMLltDetailContainer().getLayoutParams().height);
        card.expand(200);
        settle(400);
        // close is run from the expanded state and hides both containers entirely.
        card.close(200);
        settle(400);
        assertEquals(View.GONE, card.getMLltCardContainer().getVisibility());
        assertEquals(View.GONE, card.getMLltDetailContainer().getVisibility());
        assertFalse(card.getAnimating());
    }

    @Test
    public void pullRefreshesAndReturns() {
        NestedRefreshLayout layout = new NestedRefreshLayout(activity);
        View content = new View(activity);
        layout.addView(content);
        activity.setContentView(layout);
        AtomicInteger refreshes = new AtomicInteger();
        layout.setOnRefreshListener(() -> { refreshes.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        // A 10 px pull stays below the refresh offset, so release springs back to 0 without
        // refreshing.
        layout.pull(10f);
        layout.release();
        settle(400);
        assertEquals(0, refreshes.get());
        assertEquals(0f, content.getTranslationY(), 0f);
        // Pulling twice the refresh offset crosses the threshold; with an offset of 60, for
        // example, a 120 px pull refreshes once and settles the content at 60 while the refresh
        // runs.
        layout.pull(layout.getRefreshOffset() * 2);
        layout.release();
        settle(400);
        assertEquals(1, refreshes.get());
        assertEquals(layout.getRefreshOffset(), content.getTranslationY(), 0.01f);
        // finishRefresh(true) brings the content back to 0 and sets the end flag.
        layout.finishRefresh(true);
        settle(400);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertTrue(layout.getEndFlag());
    }

    @Test
    public void hotWordsRollOnlyWhileResumed() {
        HotSpotTextSwitcher switcher = new HotSpotTextSwitcher(activity);
        activity.setContentView(switcher);
        // An owner returning null is enough here because the test drives the registry's state by
        // hand.
        LifecycleOwner owner = () -> null;
        LifecycleRegistry lifecycle = new LifecycleRegistry(owner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        switcher.setLifecycle(lifecycle);
        switcher.setWords(Arrays.asList("rain", "snow", "wind"));
        assertEquals("rain", switcher.getCurrentItem().getWord());
        // One 3000 ms advance moves the switcher exactly one word on, from rain to snow.
        settle(3000);
        assertEquals("snow", switcher.getCurrentItem().getWord());
        // While paused the word stays put; after unpausing it moves one step to wind and does not
        // skip ahead for the paused time.
        switcher.setPaused(true);
        settle(3000);
        assertEquals("snow", switcher.getCurrentItem().getWord());
        switcher.setPaused(false);
        settle(3000);
        assertEquals("wind", switcher.getCurrentItem().getWord());
    }
}
