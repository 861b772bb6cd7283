/*
 * Drives the feed's vision-search entrance end to end under Robolectric. It launches the main
 * activity, waits for the first feed item's entrance row, taps it, and checks that the
 * related-search sheet opens over an overlay while the row's tint is hidden. Closing the sheet
 * through its blank area must remove the fragment, hide the overlay, restore the tint and log an
 * exit event, which a temporary EventLogger listener captures. Feed items and search results
 * arrive asynchronously, so each wait goes through a polling helper.
 */
package com.ss.android.ugc.aweme.search.visionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VisionSearchEntranceTest {
    /**
     * Polls up to 300 times, giving at most about 15 seconds. Each round advances the paused main
     * looper by 50 ms and sleeps 50 ms of real time so work on other threads can finish. A
     * condition that is already true returns at once; one that stays false fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void entranceOnTheVideoOpensTheRelatedSearchSheetAndComesBackWhenItCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView feed = activity.findViewById(R.id.feed_list);
        // The RecyclerView gets children only after feed data is bound, so getChildAt(0) would
        // return null without this wait.
        waitFor(() -> feed.getChildCount() > 0);
        ViewGroup entrance = feed.getChildAt(0).findViewById(R.id.feed_vision_search_container);
        waitFor(() -> entrance.getVisibility() == View.VISIBLE);
        View row = entrance.getChildAt(0);
        assertEquals("Find these shoes", ((TextView) row.findViewById(R.id.rank_countdown_status)).getText().toString());
        assertEquals(" | running", ((TextView) row.findViewById(R.id.vision_search_subtitle)).getText().toString());
        List<String> events = new ArrayList<>();
        // Each event is flattened to "event:exit_type" so the final check can match the event name
        // and its exit_type parameter in one string.
        EventLogger.Listener listener = (event, params) -> events.add(event + ":" + params.get("exit_type"));
        EventLogger.addListener(listener);
        // The listener is registered globally, so the finally block removes it even when an
        // assertion fails.
        try {
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View overlay = activity.findViewById(R.id.bob);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // INVISIBLE keeps the tint's layout space while the sheet is open; after the sheet
            // closes, the tint must be VISIBLE again.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.vision_search_tint).getVisibility());
            RelatedSearchFragment sheet = (RelatedSearchFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(RelatedSearchFragment.TAG);
            assertEquals("6001", sheet.searchParam.getGroupId());
            RecyclerView results = sheet.requireView().findViewById(R.id.vision_search_result_list);
            // Only exactly 4 result items satisfy the wait.
            waitFor(() -> results.getAdapter().getItemCount() == 4);

            sheet.requireView().findViewById(R.id.related_search_blank).performClick();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(RelatedSearchFragment.TAG) == null);
            waitFor(() -> overlay.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, row.findViewById(R.id.vision_search_tint).getVisibility());
            // The whole event list is the failure message, so a mismatch shows everything that was
            // logged.
            assertTrue(events.toString(), events.contains("click_visual_search_exit:click_close_blank"));
        } finally {
            EventLogger.removeListener(listener);
        }
    }
}
