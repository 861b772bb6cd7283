/*
 * Follows the friends-feed last-read tip over three loads of the page. On the first load the tip
 * is hidden. After refreshFeed the new first row shows the tip and its text. Tapping the back
 * control hides the tip, logs click_return_guide, removes the friends fragment and resumes home
 * playback. Reopening the tab must leave the tip hidden, so the dismissal lasts beyond the closed
 * fragment.
 */
package com.ss.android.ugc.aweme.familiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.FeedTest;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LastReadTipTest {
    @Test
    public void friendsFeedShowsSeenEverythingTipOnSeenVideosUntilBackHomeIsTapped() {
        List<String> events = new ArrayList<>();
        // Added before the activity is built so no event from launch onward is missed; only event
        // names are kept.
        EventLogger.addListener((event, params) -> events.add(event));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A selected home holder must exist first, because the end of the test checks that its
        // player is playing again.
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        activity.findViewById(R.id.main_following).performClick();
        FeedFollowFragment page = (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
        RecyclerView list = page.getList();
        FeedTest.waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // first time: nothing seen yet, no tip
        assertEquals(View.GONE, ((View) first.findViewById(R.id.familiar_last_read_mask).getParent()).getVisibility());

        page.refreshFeed();
        // Requiring a child other than the first keeps the check from reading the stale row that
        // was there before the refresh.
        FeedTest.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0) != first);
        View item = list.getChildAt(0);
        View tip = (View) item.findViewById(R.id.familiar_last_read_mask).getParent();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("You have seen all new videos from your friends",
                ((TextView) item.findViewById(R.id.familiar_last_read_tips)).getText().toString());

        // "Back to home" closes the page: the home feed shows and plays again
        item.findViewById(R.id.familiar_back_layout).performClick();
        // Moves the looper clock on 1400 ms so delayed hide and close work has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(events.contains("click_return_guide"));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG));
        assertTrue(activity.getSelectedHolder().player.isPlaying());

        // dismissed once: seen videos no longer show it
        activity.findViewById(R.id.main_following).performClick();
        // The fragment is looked up again because the earlier one was removed, and its old list
        // can't be reused.
        RecyclerView again = ((FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG)).getList();
        FeedTest.waitFor(() -> again.getChildCount() > 0);
        assertEquals(View.GONE, ((View) again.getChildAt(0).findViewById(R.id.familiar_last_read_mask).getParent()).getVisibility());
    }
}
