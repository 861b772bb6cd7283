/*
 * Covers the related search sheet opened from a video's vision search. The first test registers
 * the vision search services and opens the sheet for video 6001 with a stub panel that records its
 * calls. It waits for a four-item result list, opens the first result in the detail activity and
 * closes the sheet. It then checks the exit event and that the panel was only ever shown. The
 * second test opens the sheet from the first feed item's entrance and rotates the activity to
 * landscape. It checks that the recreated sheet holds one result page, that the first back closes
 * the sheet, and that only the next back finishes the activity.
 */
package com.ss.android.ugc.aweme.relatedsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.detail.ui.DetailActivity;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.DeviceApiImpl;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.MobMetricsApiImpl;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.NetworkApiImpl;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchConfig;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchLoadingProvider;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchLogger;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchTaskRunner;
import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam;
import com.ss.android.ugc.aweme.feed.utils.FeedItemUtils;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment;
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices;
import com.ss.android.ugc.aweme.visionsearch.api.VisionSearchPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RelatedSearchTest {
    /**
     * Records the stub panel's calls in order. It is an instance field, and JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<String> panelCalls = new ArrayList<>();

    /**
     * Runs up to 300 rounds; each advances the main looper clock by 50 ms and then sleeps 50 ms of
     * real time for background work. That gives about 15 seconds of each. It does not throw inside
     * the loop; it asserts the condition once at the end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void relatedSheetListsTheVideosOpensOneAndClosesBackToTheEntrance() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What the video's vision search entrance registers before its first search
        VisionSearchServices.INSTANCE.setAdaptUiApi(new VisionSearchConfig()).setAsyncApi(new VisionSearchTaskRunner())
                .setDeviceApi(new DeviceApiImpl()).setMobMetricsApi(new MobMetricsApiImpl()).setNetworkApi(new NetworkApiImpl())
                .setLogApi(new VisionSearchLogger()).setStatusViewProvider(new VisionSearchLoadingProvider());
        List<Map<String, ?>> exits = new ArrayList<>();
        // Keeps only the params of exit events, so the size check below counts exits alone,
        // whatever else the sheet logs.
        EventLogger.Listener listener = (event, params) -> {
            if ("click_visual_search_exit".equals(event)) {
                exits.add(params);
            }
        };
        EventLogger.addListener(listener);
        try {
            // The first StartParam argument, 6001, is the id that the exit event later reports as
            // group_id.
            RelatedSearchFragment.show("session-1", new StartParam("6001", "homepage_hot", 0L, 0, "", 0L), activity, new VisionSearchPanel() {
                @Override
                public void show(FragmentActivity a, boolean animate) {
                    panelCalls.add("show");
                }

                @Override
                public void hide() {
                    panelCalls.add("hide");
                }

                @Override
                public void release() {
                    panelCalls.add("release");
                }
            });
            // Idling runs the fragment transaction, so the lookup by TAG finds the sheet.
            shadowOf(Looper.getMainLooper()).idle();
            RelatedSearchFragment fragment = (RelatedSearchFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(RelatedSearchFragment.TAG);
            RecyclerView list = fragment.requireView().findViewById(R.id.vision_search_result_list);
            // The other videos than the one searched from, and the list's end
            waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
            TextView firstDesc = list.getChildAt(0).findViewById(R.id.tv_vision_search_video_desc);
            assertTrue(firstDesc.getText().toString().startsWith("Live from the mountain top"));

            list.getChildAt(0).performClick();
            // The first row's click starts the detail activity for video 6002 with page_type 18,
            // and the intent is read from Robolectric's record.
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("6002", detail.getStringExtra("id"));
            assertEquals(18, detail.getIntExtra("page_type", 0));
            // The shared feed list must hold three entries, the video rows of the four-item list.
            assertEquals(3, FeedItemUtils.getFeedList().size());

            fragment.requireView().findViewById(R.id.related_search_close).performClick();
            // The sheet is removed asynchronously after the close click, so the test polls until
            // the lookup comes back null.
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(RelatedSearchFragment.TAG) == null);
            assertEquals(1, exits.size());
            assertEquals("click_close_button", exits.get(0).get("exit_type"));
            assertEquals("6001", exits.get(0).get("group_id"));
            assertEquals("vs_vq1", exits.get(0).get("search_id"));
            // By the time the sheet is gone, the stub must have seen show only, with no hide and
            // no release.
            assertEquals(List.of("show"), panelCalls);
        } finally {
            EventLogger.removeListener(listener);
        }
    }

    @Test
    public void afterATurnThePanelShowsOneResultPageAndBackClosesItThenTheApp() throws Exception {
        // The controller is kept so it can apply the configuration change below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        // This waits until the feed has selected a holder, so holderAt(0) below has an item view
        // to search.
        waitFor(() -> activity.getSelectedHolder() != null);
        // the first video's (6001) vision search entrance
        ((android.view.ViewGroup) activity.holderAt(0).itemView.findViewById(R.id.feed_vision_search_container)).getChildAt(0).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(RelatedSearchFragment.TAG) != null);
        // setQualifiers switches the device to landscape. configurationChange then applies it, and
        // get returns the activity that is current afterwards.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity turned = controller.configurationChange().visible().get();
        RelatedSearchFragment panel = (RelatedSearchFragment) turned.getSupportFragmentManager().findFragmentByTag(RelatedSearchFragment.TAG);
        RecyclerView list = panel.requireView().findViewById(R.id.vision_search_result_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        // The recreated sheet must hold one child fragment and one view in its result container,
        // so restoring after rotation adds no second result page.
        assertEquals(1, panel.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((android.view.ViewGroup) panel.requireView().findViewById(R.id.related_search_result_container)).getChildCount());
        // The first back must close the sheet and leave the activity running; only the second back
        // finishes the activity.
        turned.onBackPressed();
        waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag(RelatedSearchFragment.TAG) == null);
        assertFalse(turned.isFinishing());
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }
}
