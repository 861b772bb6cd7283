package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.video.PlayerManager;
import com.ss.android.ugc.network.NetworkUtils2;
import com.ss.ttvideoengine.Resolution;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: the start resolution is the richest one below the bitrate the predicted bandwidth allows, else the configured one. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoStartResolutionTest {
    private final PlayerManager player = new PlayerManager();

    @Before
    public void setUp() {
        player.putBitrate(Resolution.High, 1500);
        player.putBitrate(Resolution.SuperHigh, 2000);
        player.putBitrate(Resolution.ExtremelyHigh, 3000);
        NetworkUtils2.getInstance().reset();
        NetworkUtils2.getInstance().addSample(500, 1000); // 4 kbit/s
    }

    @After
    public void tearDown() {
        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config", null);
        NetworkUtils2.getInstance().reset();
    }

    @Test
    public void picksFromBandwidthThenConfig() {
        assertNull(LongVideoDrmHelper.INSTANCE.selectResolution(player));

        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config",
                "{\"bitrate_config\":{\"param_c\":500,\"param_d\":100},\"start_resolution\":\"480p\"}");
        assertEquals(Resolution.SuperHigh, LongVideoDrmHelper.INSTANCE.selectResolution(player));

        ABMockManager.getInstance().setValue("player_longvideo_bitrate_select_ab_config", "{\"start_resolution\":\"1080p\"}");
        assertEquals(Resolution.ExtremelyHigh, LongVideoDrmHelper.INSTANCE.selectResolution(player));

        assertNull(LongVideoDrmHelper.INSTANCE.selectResolution(new PlayerManager()));
    }
}
