/*
 * Drives the following feed in a Robolectric main activity with the vertical story player style
 * switched on, then scrolls to the last feed item and checks its side progress bar and the event
 * logged when the bar is tapped. setUp fixes frame timing and the A/B value before the test builds
 * the activity. The test waits with StoryGroupTest.waitFor at each asynchronous step: the adapter
 * is set, the holder is bound, a story is playing and four stages are loaded. A listener on
 * EventLogger copies the params of the escape event into a map, so the assertions after the click
 * can read them.
 */
package com.ss.android.ugc.aweme.feed.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.familiar.ui.progress.StoryVerticalGatherProgressBar;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Vertical player style: the gathered bar on the side advances with the stories; tapping it skips the group (logged). */
@RunWith(RobolectricTestRunner.class)
public class StoryVerticalGroupTest {
    @Before
    public void setUp() {
        // Paused, the choreographer posts frame callbacks with the frame delay set next instead of
        // running them at once, so frames follow a 16 ms step of the looper clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Set before the activity is built in the test, so the style is already in place when the
        // feed first appears.
        ABMockManager.getInstance().setValue("familiar_story_player_style", 1);
    }

    @Test
    public void verticalBarAdvancesAndSkipIsLogged() {
        Map<String, Object> escape = new HashMap<>();
        // Only the escape event is kept; putAll merges, so a second escape event would overwrite
        // the same keys.
        EventLogger.addListener((event, params) -> {
            if ("diary_folder_escape".equals(event)) {
                escape.putAll(params);
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.main_following).performClick();
        FeedFollowFragment page = (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
        StoryGroupTest.waitFor(() -> page.getList().getAdapter() != null);
        RecyclerView list = page.getList();
        // The last adapter position: with 5 items this is 4.
        int position = ((FeedAdapter) list.getAdapter()).getItemCount() - 1;
        list.scrollToPosition(position);
        // scrollToPosition only requests the scroll, so the holder exists only after a later
        // layout pass, hence the wait.
        StoryGroupTest.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        VideoViewHolder holder = (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
        StoryVerticalGatherProgressBar bar = holder.itemView.findViewById(R.id.progress_bar);
        assertNotNull(bar);
        StoryGroupTest.waitFor(() -> holder.getPlayingStory() != null);
        // Four stages here agree with content_cnt 4 asserted after the click.
        StoryGroupTest.waitFor(() -> bar.getProgressManager().getStageCount() == 4);
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());

        // Selecting the page lets playback move on; reaching story 8006 leaves the first value of
        // the multi-stage progress at 1.
        holder.onPageSelected();
        StoryGroupTest.waitFor(() -> "8006".equals(holder.getPlayingStory().getAid()));
        assertEquals(1, bar.getProgressManager().getMultiStageProgress().getFirst().intValue());

        // The escape is logged with from_index 0 and current_index 1, matching the story reached
        // above.
        bar.performClick();
        assertEquals("1003", escape.get("author_id"));
        assertEquals("folder_1003", escape.get("folder_id"));
        assertEquals(4, escape.get("content_cnt"));
        assertEquals(0, escape.get("from_index"));
        assertEquals(1, escape.get("current_index"));
    }
}
