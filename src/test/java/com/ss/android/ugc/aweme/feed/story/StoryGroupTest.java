/*
 * Plays a friend's story group on the Following page and checks its progress bar, tag,
 * auto-advance and swipe guide. The bar has one stage per story plus the guide video, four in all,
 * with the Story tag shown. Stage 0 fills while the first Following video pauses, the guide shows
 * and its count reaches 1, the group moves on to 8006 and later to the guide video 6003, and the
 * count stays at 1. A local waitFor moves virtual time in 100 ms steps while background threads
 * answer, and setUp pauses vsync and turns on the Story tag.
 */
package com.ss.android.ugc.aweme.feed.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.familiar.FamiliarKevaHolder;
import com.ss.android.ugc.aweme.familiar.ui.progress.MultiStageProgressBar;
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
import java.util.function.BooleanSupplier;

/**
 * A friend's story group in the friends feed: one bar segment per story (plus the guide video),
 * "Story" tag, auto-advance to the next story when one ends, and the one-time swipe guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryGroupTest {
    @Before
    public void setUp() {
        // vsync must not move the clock by itself (the guide's lottie loops forever)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // familiar_story_show_tag 1 turns on the Story tag that the test expects to be visible.
        ABMockManager.getInstance().setValue("familiar_story_show_tag", 1);
    }

    /** advances the clock in steps (player ticks) while the io threads answer */
    static void waitFor(BooleanSupplier condition) {
        // Sixty seconds of wall time, since the loop runs until the condition holds or this
        // deadline passes.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the clock 100 ms so player ticks run, then sleeps 10 ms of real time
            // so io threads can deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the wait cannot go on after an interrupt.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void storyGroupShowsSegmentsAutoAdvancesAndGuidesOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The home feed must be playing before Following opens, so pausing it can be checked.
        waitFor(() -> activity.getSelectedHolder() != null && activity.getSelectedHolder().player.isPlaying());
        VideoViewHolder home = activity.getSelectedHolder();
        activity.findViewById(R.id.main_following).performClick();
        FeedFollowFragment page = (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
        waitFor(() -> page.getList().getAdapter() != null);
        RecyclerView list = page.getList();
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        // The last item of the follow feed is the story folder 8002.
        int position = adapter.getItemCount() - 1;
        assertEquals("8002", adapter.getItem(position).getAid());
        // the page in view plays, the home video under it is paused
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        VideoViewHolder first = (VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        waitFor(() -> first.player.isPlaying());
        assertFalse(home.player.isPlaying());
        list.smoothScrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        VideoViewHolder holder = (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
        MultiStageProgressBar bar = holder.itemView.findViewById(R.id.story_progress_bar);
        // The folder only binds its first story after the group loads.
        waitFor(() -> holder.getPlayingStory() != null);

        // 3 stories + the "how to post a story" guide video
        assertEquals(4, bar.getProgressManager().getStageCount());
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.feed_story_tag).getVisibility());

        // Stage 0 filling past 0.3 shows the story plays, and the first Following video is paused.
        waitFor(() -> bar.getStageFill(0) > 0.3f);
        assertFalse(first.player.isPlaying());
        assertEquals(0, bar.getProgressManager().getMultiStageProgress().getFirst().intValue());
        View guide = holder.itemView.findViewById(R.id.story_swipe_guide_anim);
        assertNotNull(guide);
        // Showing the swipe guide counts once in FamiliarKevaHolder.
        assertEquals(1, FamiliarKevaHolder.getStorySwipeGuideShowTimes());

        // When the first story ends the group moves on to 8006: stage 1 is current and stage 0 is
        // full.
        waitFor(() -> "8006".equals(holder.getPlayingStory().getAid()));
        assertEquals(1, bar.getProgressManager().getMultiStageProgress().getFirst().intValue());
        assertEquals(1f, bar.getStageFill(0), 0f);
        waitFor(() -> bar.getStageFill(1) > 0.3f);
        // The count stays at 1 while the guide stays visible, so the guide is counted once, not on
        // each story.
        assertEquals(1, FamiliarKevaHolder.getStorySwipeGuideShowTimes());
        assertTrue(((View) guide.getParent()).getVisibility() == View.VISIBLE);
        // on by itself to the last story and the guide video
        waitFor(() -> "6003".equals(holder.getPlayingStory().getAid()));
        // Stage 3 is the guide video, the last of the four.
        assertEquals(3, bar.getProgressManager().getMultiStageProgress().getFirst().intValue());
    }
}
