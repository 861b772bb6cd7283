/*
 * Checks one test case under AB value feed_live_indicator_style 2: the live indicator of a live
 * author's video uses FeedLiveIndicatorViewV2, its badge widens to its measured width, label and
 * arrow fade to full alpha and the divider to 0.2, and the arrow goes once the page is unselected.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.ui.FeedLiveIndicatorViewV2;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** With AB feed_live_indicator_style 2: on a live author's video the LIVE badge opens out while label, arrow and divider fade in; the arrow goes when the page leaves. */
@RunWith(RobolectricTestRunner.class)
public class LiveIndicatorStyleTest {
    @After
    public void tearDown() {
        // Restores the AB value to 3 after the test so other tests build the indicator they
        // expect.
        ABMockManager.getInstance().setValue("feed_live_indicator_style", 3);
    }

    @Test
    public void liveBadgeOpensOutAndFadesIn() {
        ABMockManager.getInstance().setValue("feed_live_indicator_style", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.feed_list);
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        // scrollToPosition plus an idle lays out page 1, and selectCurrent makes it the selected
        // page so its indicator runs.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.selectCurrent();
        VideoViewHolder holder = activity.holderAt(1);
        assertEquals(FeedLiveIndicatorViewV2.class, holder.liveIndicatorView.getClass());
        View badge = holder.itemView.findViewById(R.id.feed_live_enter);
        View living = holder.itemView.findViewById(R.id.feed_live_living);
        View arrow = holder.itemView.findViewById(R.id.feed_live_arrow);
        FeedTest.waitFor(() -> arrow.getVisibility() == View.VISIBLE);
        // 400 ms after the arrow shows lets the widen and fade animations end before their final
        // values are read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(badge.getLayoutParams().width > 0);
        // The badge's width ends exactly at its measured width, not a fixed size.
        assertEquals(badge.getMeasuredWidth(), badge.getLayoutParams().width);
        assertEquals(1f, living.getAlpha(), 0f);
        assertEquals(1f, arrow.getAlpha(), 0f);
        assertEquals(0.2f, holder.itemView.findViewById(R.id.feed_live_divider).getAlpha(), 0.001f);
        // Unselecting the page directly, without scrolling, must hide the arrow.
        holder.onPageUnselected();
        FeedTest.waitFor(() -> arrow.getVisibility() == View.GONE);
    }
}
