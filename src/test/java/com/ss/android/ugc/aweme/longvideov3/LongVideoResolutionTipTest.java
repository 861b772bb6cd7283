/*
 * Tests how the player's resolution advice shows in the bottom tip of the landscape page. Each
 * test posts advice or result keys straight into the fragment's DataCenter and reads the visible
 * tip text. Tapping the advised resolution moves the tip through switching and success texts.
 * Advice for 480p cannot be tapped. Downgrade advice is limited to once every five minutes, and a
 * tip shown while another is fading out stays visible.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.ttvideoengine.Resolution;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The player's resolution advice shows as a tip; tapping the advised resolution asks for the switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LongVideoResolutionTipTest {
    private LongVideoPlayActivity activity;
    private DataCenter dataCenter;

    @Before
    public void setUp() {
        // No long_aweme extra is needed, because each test drives the tip only through DataCenter
        // keys.
        activity = Robolectric.buildActivity(LongVideoPlayActivity.class).setup().get();
        dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
    }

    /**
     * Joins the visible tip texts with single spaces and skips hidden views, matching how the tip
     * reads on screen.
     */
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

    private void tapAdvised() {
        activity.findViewById(R.id.video_tip_resolution).performClick();
        // 400 ms of virtual time lets the tap's delayed handling update the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void tappingTheAdvisedResolutionSwitches() {
        dataCenter.put("action_recommend_resolution", Resolution.SuperHigh);
        // The tip changes on the put itself, with no idling, so DataCenter delivers to the tip
        // synchronously here.
        assertEquals("当前网络环境良好，建议你切换为 超清720P", tip());
        tapAdvised();
        assertEquals("正在切换到 超清720P ，请稍等...", tip());
        dataCenter.put("action_resolution_change_success", Resolution.SuperHigh);
        assertEquals("已成功切换到 超清720P", tip());
    }

    @Test
    public void advised480pCannotBeTapped() {
        dataCenter.put("action_recommend_resolution", Resolution.High);
        assertEquals("当前网络环境良好，建议你切换为 高清480P", tip());
        tapAdvised();
        // The tip text is unchanged after the tap, so no switch was asked for.
        assertEquals("当前网络环境良好，建议你切换为 高清480P", tip());
    }

    @Test
    public void downgradeAdviceComesAtMostOnceInFiveMinutes() {
        dataCenter.put("action_downgrade_recommend_resolution", Resolution.SuperHigh);
        assertEquals("当前网络环境不佳，建议你切换为 超清720P", tip());
        dataCenter.put("action_select_play_speed", 1.5f);
        dataCenter.put("action_downgrade_recommend_resolution", Resolution.High);
        // The second downgrade advice comes inside the five-minute window and is dropped, so the
        // speed tip stays.
        assertEquals("已为你开启 1.5X 倍速播放", tip());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Five virtual minutes later the same advice is accepted again.
        dataCenter.put("action_downgrade_recommend_resolution", Resolution.High);
        assertEquals("当前网络环境不佳，建议你切换为 高清480P", tip());
    }

    @Test
    public void tipShownDuringFadeOutStaysVisible() {
        dataCenter.put("action_recommend_resolution", Resolution.SuperHigh);
        // Closing the tip starts its fade-out, and the speed tip arrives while the fade is still
        // running.
        activity.findViewById(R.id.video_tip_close).performClick();
        dataCenter.put("action_select_play_speed", 1.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 1000 ms covers the fade; its end must not hide the newer tip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.long_video_bottom_tip).getVisibility());
    }
}
