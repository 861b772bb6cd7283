/*
 * Checks one test case under AB value progress_bar_v0: the selected holder uses
 * VideoProgressBarViewV0, its loading line turns on between 200 and 260 ms after the page is
 * reselected, turns off once playback runs with progress at least 15, and the bar goes invisible
 * once the page leaves.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.ui.VideoProgressBarViewV0;
import com.ss.android.ugc.aweme.feed.ui.seekbar.LoadingLineView;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** With AB progress_bar_v0: the V0 bar shows loading 250 ms after the request, follows playback, hides when the page leaves. */
@RunWith(RobolectricTestRunner.class)
public class ProgressBarV0Test {
    @After
    public void tearDown() {
        // Turns the AB value off after the test so later tests use the default bar.
        ABMockManager.getInstance().setValue("progress_bar_v0", false);
    }

    @Test
    public void v0BarDelaysLoadingFollowsPlaybackAndHidesOnLeave() {
        ABMockManager.getInstance().setValue("progress_bar_v0", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        VideoViewHolder holder = activity.getSelectedHolder();
        assertEquals(VideoProgressBarViewV0.class, holder.progressBarView.getClass());
        // Unselecting and reselecting restarts the request, so the loading delay counts from here.
        holder.onPageUnselected();
        holder.onPageSelected();
        LoadingLineView loading = holder.itemView.findViewById(R.id.feed_loading);
        SeekBar bar = holder.itemView.findViewById(R.id.feed_progress);
        // At 200 ms, before 250, loading must not show yet.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(loading.isLoading());
        // 200 + 60 = 260 ms, past 250, so loading now shows.
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertTrue(loading.isLoading());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(loading.isLoading());
        // After 4 s playback runs, loading is off, and the bar has moved to at least 15.
        assertTrue(bar.getProgress() >= 15);
        holder.onPageUnselected();
        // Ten milliseconds are enough, so hiding follows leaving with no long delay.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
