/*
 * Tests the pre-roll ads played before a long video. open() starts the page with pre-roll params
 * and records selected DataCenter keys into one list. It then pumps the main looper until the ad
 * player shows or the ad request fails. The tests register ads on the in-process LongVideoServer
 * and check the order of events, from ad first frames to the film's own first frame, and what the
 * ad containers look like afterwards.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.longvideov3.server.LongVideoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pre-roll ad: the ads for the video's pre-roll params play one after another before the film starts. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoPreRollAdTest {
    /**
     * Shared by the observers of one test; each entry is the key, followed by ":" and the data
     * when the data is not null.
     */
    private final List<String> events = new ArrayList<>();
    private DataCenter dataCenter;

    private LongVideoPlayActivity open(String preadParams) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}")
                .putExtra("pread_params", preadParams);
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        for (String key : new String[]{"action_video_ad_on_render_first_frame", "action_all_video_ad_on_play_completed",
                "action_video_ad_request_failed", "on_render_first_frame"}) {
            // Ad first-frame events carry the ad's index, so the first ad is logged as
            // "action_video_ad_on_render_first_frame:0".
            dataCenter.observe(key, e -> events.add(e.key + (e.data == null ? "" : ":" + e.data)));
        }
        View adPlayer = activity.findViewById(R.id.long_video_ad_player_container);
        // Each pass sleeps 10 ms of real time and then idles the main looper, so work posted back
        // to the main thread runs; after about 300 passes it gives up without failing, leaving the
        // asserts to report it.
        for (int i = 0; i < 300 && adPlayer.getVisibility() != View.VISIBLE
                && dataCenter.get("action_video_ad_request_failed") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void adsPlayBeforeTheFilm() throws Exception {
        // Both ads go under the params "p1", which open passes in, and are expected to play in the
        // order they were added.
        LongVideoServer.get().addPreRollAd("p1", "a1", 1);
        LongVideoServer.get().addPreRollAd("p1", "a2", 1);
        LongVideoPlayActivity activity = open("p1");
        ViewGroup adWidget = activity.findViewById(R.id.long_video_ad_widget_container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.long_video_ad_player_container).getVisibility());
        // The first child of the ad widget container is a text label with the ad tag text.
        assertEquals("广告", ((TextView) adWidget.getChildAt(0)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1100 ms only the first ad has rendered.
        assertEquals(List.of("action_video_ad_on_render_first_frame:0"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // The order matters: the second ad renders, the all-completed event follows, and only then
        // does the film render its first frame.
        assertEquals(List.of("action_video_ad_on_render_first_frame:0", "action_video_ad_on_render_first_frame:1",
                "action_all_video_ad_on_play_completed", "on_render_first_frame"), events);
        assertEquals(View.GONE, activity.findViewById(R.id.long_video_ad_player_container).getVisibility());
        // Once the ads are over, the ad widgets are removed and not just hidden.
        assertEquals(0, adWidget.getChildCount());
    }

    @Test
    public void noAdStartsTheFilm() throws Exception {
        // No ads are registered for "none", so the request fails and the film starts without ads.
        open("none");
        // The value stored under the failure key is the key string itself.
        assertEquals("action_video_ad_request_failed", dataCenter.get("action_video_ad_request_failed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // the film has rendered its first frame (the key holds a null value once posted)
        assertNull(dataCenter.get("on_render_first_frame", "not yet"));
    }
}
