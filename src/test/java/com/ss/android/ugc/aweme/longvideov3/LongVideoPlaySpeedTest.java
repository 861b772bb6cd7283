/*
 * Checks the landscape speed panel of the play page. Setup opens the panel, and each test taps a
 * speed button and then reads the visible tip text, the panel's state or the fake player's
 * position. Choosing a new speed closes the panel and shows a tip. Tapping the speed already in
 * use leaves the panel open with no tip. The player then advances at the chosen rate.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** In landscape the speed panel opens, a new speed is chosen, the tip tells it and the player plays at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LongVideoPlaySpeedTest {
    private LongVideoPlayActivity activity;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":100000}}");
        // setup() takes the activity through create, start, resume and visible, so the speed
        // button can be clicked at once.
        activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        activity.findViewById(R.id.long_video_speed_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the texts of the visible tip views with single spaces and skips hidden ones; a shown
     * title "A", a hidden resolution and a shown subtitle "B" give "A B".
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

    @Test
    public void choosingASpeedClosesThePanelAndShowsTheTip() {
        // The variable holds the 1.5X button; isShown is true only while every ancestor, including
        // the panel, is visible.
        View panel = activity.findViewById(R.id.btn_1_5);
        assertTrue(panel.isShown());
        panel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已为你开启 1.5X 倍速播放", tip());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_tip_container).getVisibility());
        // The button's ancestor panel is now hidden, while its own selected state stays on.
        assertEquals(false, panel.isShown());
        assertTrue(panel.isSelected());
    }

    @Test
    public void tappingTheSelectedSpeedKeepsThePanelOpen() {
        View normal = activity.findViewById(R.id.btn_1);
        // 1X is the speed in use here, so tapping it neither closes the panel nor shows the bottom
        // tip.
        normal.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(normal.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.long_video_bottom_tip).getVisibility());
    }

    @Test
    public void choosing125MakesThePlayerRunFaster() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        LongVideoPlayFragmentV3 fragment = (LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.btn_1_25).performClick();
        // The position is read right after the speed change, so the whole following interval runs
        // at 1.25X.
        long before = fragment.getPlayerWidget().getPlayer().getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // 4000 ms of virtual time at 1.25X is 4000 × 1.25 = 5000 ms of video; exact equality needs
        // the fake player to advance deterministically.
        assertEquals(before + 5000, fragment.getPlayerWidget().getPlayer().getCurrentPosition());
    }
}
