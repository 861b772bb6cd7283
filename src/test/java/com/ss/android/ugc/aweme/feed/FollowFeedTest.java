package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.vcd.VcdBarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowFeedTest {
    @After
    public void tearDown() {
        FeedApi.API.follow("1002", 0).blockingFirst();
        FeedApi.API.follow("1001", 0).blockingFirst();
        FeedApi.API.digg("6003", 0).blockingFirst();
    }

    private static List<String> aids(RecyclerView list) {
        List<String> aids = new ArrayList<>();
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            aids.add(adapter.getItem(i).getAid());
        }
        return aids;
    }

    private static FeedFollowFragment open(MainActivity activity) {
        activity.findViewById(R.id.main_following).performClick();
        return (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
    }

    @Test
    public void acceptingFindFriendsBarFollowsThemAndRefreshesFollowFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FeedFollowFragment first = open(activity);
        View bar = first.getView().findViewById(R.id.follow_feed_vcd_bar);
        FeedTest.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.vcd_flow_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(2013, VcdBarManager.getInstance().lastCloseReason);
        first.getView().findViewById(R.id.follow_feed_close).performClick();
        FeedTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG) == null);

        FeedFollowFragment page = open(activity);
        View bar2 = page.getView().findViewById(R.id.follow_feed_vcd_bar);
        FeedTest.waitFor(() -> bar2.getVisibility() == View.VISIBLE && page.getList().getAdapter() != null);
        assertEquals("Find your friends", ((TextView) bar2.findViewById(R.id.vcd_flow_title)).getText().toString());
        assertEquals(List.of("6003", "8002"), aids(page.getList()));
        // liked here (99 -> 100)
        View liked = page.getList().getChildAt(0);
        liked.findViewById(R.id.feed_digg).performClick();
        FeedTest.waitFor(() -> "100".equals(((TextView) liked.findViewById(R.id.feed_digg_count)).getText().toString()));
        bar2.performClick();
        FeedTest.waitFor(() -> aids(page.getList()).contains("6002"));
        assertEquals(View.GONE, bar2.getVisibility());

        // back home: Lina followed on 6001 shows followed on her 6004, Marco (found friend) on 6002, the like on 6003
        page.getView().findViewById(R.id.follow_feed_close).performClick();
        View follow = activity.getSelectedHolder().itemView.findViewById(R.id.feed_follow);
        follow.performClick();
        FeedTest.waitFor(() -> follow.getVisibility() == View.GONE);
        RecyclerView home = activity.findViewById(R.id.feed_list);
        for (int i = 1; i <= 3; i++) {
            home.smoothScrollToPosition(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            View item = activity.holderAt(i).itemView;
            assertEquals(View.GONE, item.findViewById(R.id.feed_follow).getVisibility());
            assertEquals(i == 2, item.findViewById(R.id.feed_digg).isSelected());
            assertEquals(i == 2, "100".equals(((TextView) item.findViewById(R.id.feed_digg_count)).getText().toString()));
        }
    }
}
