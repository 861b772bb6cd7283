/*
 * Checks the v3 play page's functional layer by posting DataCenter actions directly and reading
 * views straight after, mostly without idling. The watermark logo appears with its URL as content
 * description and takes the landscape height dimension when landscape mode is posted. Play
 * completion shows the cover and resuming hides it. Buffering true shows loading tips that end
 * with the speed from the network sample, and buffering false hides them.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.network.NetworkUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The play page's functional layer: watermark after the ad phase (moved in landscape), cover at the end, buffering tips. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoLayerTest {
    @Test
    public void watermarkCoverAndBufferingTips() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class).putExtra("long_aweme",
                "{\"extra_info\":{\"watermark_url\":\"http://img.example/wm.png\"},\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        View logo = activity.findViewById(R.id.iv_logo_icon);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals("http://img.example/wm.png", logo.getContentDescription());

        dataCenter.put("action_is_landscape_mode", true);
        // No looper time passes before this check, so the landscape height must be applied during
        // the put itself.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.long_video_watermark_land_height), logo.getLayoutParams().height);

        // The cover follows completion and resume immediately, again with no idle in between.
        dataCenter.put("action_video_on_play_completed", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
        dataCenter.put("action_video_on_resume_play", null);
        assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());

        dataCenter.put("action_is_landscape_mode", false);
        TextView tips = activity.findViewById(R.id.tv_playing_loading_tips);
        // A sample of (2048, 1000) is expected to read as 2.0 KB/s, the suffix the tips text must
        // end with.
        NetworkUtils2.getInstance().addSample(2048, 1000);
        dataCenter.put("action_video_on_buffering", true);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(tips.getText().toString().endsWith("2.0 KB/s"));
        dataCenter.put("action_video_on_buffering", false);
        // The hidden state is only checked after 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, tips.getVisibility());
    }
}
