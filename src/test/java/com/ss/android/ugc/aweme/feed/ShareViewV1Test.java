/*
 * Checks under AB value share_view_v1 that holders use VideoShareViewV1 and that the share button
 * animates on the video at position 1 but not on the first video. The wait advances the looper
 * inside its own condition because the animation starts only after a delay following the check.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.ui.VideoShareViewV1;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareViewV1Test {
    @After
    public void tearDown() {
        // Turns the AB value off after the test so other tests get the default share view.
        ABMockManager.getInstance().setValue("share_view_v1", false);
    }

    @Test
    public void newShareStylePulsesOnlyPromotableVideosAfterCheck() {
        ABMockManager.getInstance().setValue("share_view_v1", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.feed_list);
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        VideoViewHolder first = activity.getSelectedHolder();
        assertEquals(VideoShareViewV1.class, first.shareView.getClass());
        // scrollToPosition plus an idle lays out page 1 so its holder exists.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        VideoViewHolder promotable = activity.holderAt(1);
        View container = promotable.itemView.findViewById(R.id.feed_share_container);
        FeedTest.waitFor(() -> {
            // Each poll moves the clock 200 ms before checking, since the animation only starts
            // after the check completes.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return container.getAnimation() != null;
        });
        assertNotNull(container.getAnimation());
        // The first video is not promotable, so its share container never gets an animation.
        assertNull(first.itemView.findViewById(R.id.feed_share_container).getAnimation());
    }
}
