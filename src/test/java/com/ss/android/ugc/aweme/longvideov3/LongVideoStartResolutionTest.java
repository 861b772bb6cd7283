/*
 * Tests how the start resolution is chosen and how it is later changed. A PlayerManager with three
 * bitrates and a single bandwidth sample from NetworkUtils2 feed
 * LongVideoDrmHelper.selectResolution, while the A/B config can supply bitrate parameters, a
 * configured start resolution or neither. The page tests open the activity created and started,
 * change the bandwidth samples and only then resume it. The first frame then brings upgrade or
 * downgrade advice, whose tap switches the engine's resolution. Bandwidth samples and the A/B
 * value are shared singletons, so each test resets them.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.video.PlayerManager;
import com.ss.android.ugc.network.NetworkUtils2;
import com.ss.ttvideoengine.Resolution;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start resolution is the richest one below the bitrate the predicted bandwidth allows, else the configured one;
 * at the first frame the player advises the resolution the bandwidth now allows and switches to it on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class LongVideoStartResolutionTest {
    /**
     * This is the player the selection works on; setUp registers a bitrate for each of three
     * resolutions.
     */
    private final PlayerManager player = new PlayerManager();

    @Before
    public void setUp() {
        player.putBitrate(Resolution.High, 1500);
        player.putBitrate(Resolution.SuperHigh, 2000);
        player.putBitrate(Resolution.ExtremelyHigh, 3000);
        // Samples pile up in the singleton, so it is cleared before the baseline sample is added.
        NetworkUtils2.getInstance().reset();
        NetworkUtils2.getInstance().addSample(500, 1000); // 4 kbit/s
    }

    @After
    public void tearDown() {
        // The A/B value would otherwise carry over into the next test.
        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config", null);
        NetworkUtils2.getInstance().reset();
    }

    @Test
    public void picksFromBandwidthThenConfig() {
        // With no A/B config there is no result, even with a bandwidth sample and bitrates
        // present.
        assertNull(LongVideoDrmHelper.INSTANCE.selectResolution(player));

        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config",
                "{\"bitrate_config\":{\"param_c\":500,\"param_d\":100},\"start_resolution\":\"480p\"}");
        // The bandwidth-based pick, SuperHigh, wins over the configured 480p start.
        assertEquals(Resolution.SuperHigh, LongVideoDrmHelper.INSTANCE.selectResolution(player));

        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config", "{\"start_resolution\":\"1080p\"}");
        // Without bitrate_config the configured 1080p start is used.
        assertEquals(Resolution.ExtremelyHigh, LongVideoDrmHelper.INSTANCE.selectResolution(player));

        // A player with no bitrates gives null, even though the config still names 1080p.
        assertNull(LongVideoDrmHelper.INSTANCE.selectResolution(new PlayerManager()));
    }

    private LongVideoPlayActivity activity;

    /** Created and started: playback has begun, the first frame comes once the page is resumed. */
    private ActivityController<LongVideoPlayActivity> open() {
        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config",
                "{\"bitrate_config\":{\"param_c\":500,\"param_d\":100}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class).putExtra("long_aweme",
                "{\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":100000,\"bit_rate\":["
                        + "{\"definition\":\"480p\",\"bit_rate\":1500},{\"definition\":\"720p\",\"bit_rate\":2000},"
                        + "{\"definition\":\"1080p\",\"bit_rate\":3000}]}}");
        // The activity is not resumed, so a test can change the bandwidth before the first frame
        // arrives.
        ActivityController<LongVideoPlayActivity> controller = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).create().start();
        activity = controller.get();
        return controller;
    }

    private String tip() {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.video_tip_title, R.id.video_tip_resolution, R.id.video_tip_subtitle}) {
            TextView view = activity.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                shown.append(shown.length() > 0 ? " " : "").append(view.getText());
            }
        }
        return shown.toString();
    }

    @Test
    @Config(qualifiers = "land")
    public void startsFromBandwidthThenSwitchesToTheAdvisedOne() {
        ActivityController<LongVideoPlayActivity> controller = open();
        PlayerManager engine = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0))
                .getPlayerWidget().getPlayerManager();
        // The start comes from the 4 kbit/s baseline, as in the selection test.
        assertEquals(Resolution.SuperHigh, engine.getResolution());

        // The samples together give (500 + 1500) × 8 / (1000 + 1000) = 8 bits per ms, which is the
        // 8 kbit/s in the comment.
        NetworkUtils2.getInstance().addSample(1500, 1000); // now 8 kbit/s
        // Resuming brings the first frame, which is when the advice is made.
        controller.resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("当前网络环境良好，建议你切换为 蓝光1080P", tip());
        activity.findViewById(R.id.video_tip_resolution).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("正在切换到 蓝光1080P ，请稍等...", tip());
        // 500 ms more lets the switch finish, so both the engine and the tip report 1080p.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Resolution.ExtremelyHigh, engine.getResolution());
        assertEquals("已成功切换到 蓝光1080P", tip());
    }

    @Test
    @Config(qualifiers = "land")
    public void slowerBandwidthAdvisesADowngrade() {
        ActivityController<LongVideoPlayActivity> controller = open();
        NetworkUtils2.getInstance().reset();
        // The baseline is dropped and a single 400-unit sample gives 400 × 8 / 1000 = 3.2 kbit/s,
        // below the start's rate.
        NetworkUtils2.getInstance().addSample(400, 1000); // 3.2 kbit/s
        controller.resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("当前网络环境不佳，建议你切换为 高清480P", tip());
    }
}
