/*
 * Checks the story row on the main activity, whose items record their read state in their view
 * tag. The test waits for two items, the first of them a big item view. Clicking the first moves
 * its tag from UNREAD to READ, and clicking the second moves its tag to FOLLOWING_READ. The second
 * item's avatar then drops to half alpha while the first stays fully opaque.
 */
package com.ss.android.ugc.aweme.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.story.feed.StoryFeedItemViewBig;
import com.ss.android.ugc.aweme.main.story.feed.StoryFeedPresenter.StoryFeedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StoryFeedTest {
    /**
     * Checks the condition before any idling, so a condition that already holds returns at once.
     * Otherwise it idles the main looper and sleeps 20 ms between checks, and throws
     * AssertionError once 30 seconds pass without the condition holding.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void storyAvatarRingTurnsReadAfterWatching() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewGroup row = activity.findViewById(R.id.main_story_row);
        waitFor(() -> row.getChildCount() == 2);
        assertTrue(row.getChildAt(0) instanceof StoryFeedItemViewBig);
        assertEquals(StoryFeedState.UNREAD, row.getChildAt(0).getTag());
        row.getChildAt(0).performClick();
        // The tag is compared by identity, so it must be the very StoryFeedState object and not an
        // equal copy.
        waitFor(() -> row.getChildAt(0).getTag() == StoryFeedState.READ);
        row.getChildAt(1).performClick();
        waitFor(() -> row.getChildAt(1).getTag() == StoryFeedState.FOLLOWING_READ);
        assertEquals(0.5f, row.getChildAt(1).findViewById(R.id.story_feed_avatar).getAlpha(), 0.01f);
        assertEquals(1f, row.getChildAt(0).findViewById(R.id.story_feed_avatar).getAlpha(), 0.01f);
    }
}
