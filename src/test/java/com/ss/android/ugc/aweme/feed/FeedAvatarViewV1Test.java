/*
 * Switches on feed_avatar_v1 through ABMockManager before the main activity is built, so the feed
 * is laid out with the new avatar style. The test follows the first video's author and waits for a
 * follow status of 1, at which point the follow button must be gone. It then selects the second
 * row and checks that its avatar view is a FeedAvatarViewV1 with the live ring hidden.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.ui.FeedAvatarViewV1;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FeedAvatarViewV1Test {
    /**
     * Runs even when the test fails: switches the flag off and calls follow for 1001 with 0, the
     * same call FeedTest makes after its own follow, so later tests don't start from this test's
     * state.
     */
    @After
    public void tearDown() {
        ABMockManager.getInstance().setValue("feed_avatar_v1", false);
        com.ss.android.ugc.aweme.feed.api.FeedApi.API.follow("1001", 0).blockingFirst();
    }

    @Test
    public void newAvatarStyleHasNoLiveRingAndRefreshesAfterFollow() {
        // Set before buildActivity so the views made during setup pick up the flag.
        ABMockManager.getInstance().setValue("feed_avatar_v1", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.feed_list);
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        VideoViewHolder first = activity.getSelectedHolder();
        View follow = first.itemView.findViewById(R.id.feed_follow);
        follow.performClick();
        // The follow finishes asynchronously, so the status is polled before the button is
        // checked.
        FeedTest.waitFor(() -> first.getCurrentAweme().getAuthor().getFollowStatus() == 1);
        assertEquals(View.GONE, follow.getVisibility());
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // scrollToPosition alone selects nothing; after idling lays out row 1, selectCurrent makes
        // it the selected page so holderAt returns a bound holder.
        activity.selectCurrent();
        VideoViewHolder live = activity.holderAt(1);
        assertEquals(FeedAvatarViewV1.class, live.avatarView.getClass());
        assertEquals(View.GONE, live.itemView.findViewById(R.id.feed_live_ring).getVisibility());
    }
}
