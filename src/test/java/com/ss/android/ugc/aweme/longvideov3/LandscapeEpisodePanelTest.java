/*
 * Opens the v3 play activity with an episode aweme whose extra info asks for a pop-up. It finds
 * the episode panel among the right container's children by its label text and drives it through
 * DataCenter actions. The landscape select-episode action shows the panel and posts the pause
 * action. The screen-click action hides it and posts the resume-if-paused action. Each put is
 * followed by 300 ms of looper time so visibility changes can finish.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Landscape episode panel: opening it pauses the film, a tap on the screen slides it out and asks to play on. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeEpisodePanelTest {
    @Test
    public void panelSlidesInAndOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class).putExtra("long_aweme",
                "{\"extra_info\":{\"title_before\":\"第1集\",\"title_after\":\"初到长安\",\"pop_up\":true},\"episode_info\":{\"episode_id\":\"e1\",\"album_id\":\"7001\"},"
                        + "\"video\":{\"play_addr\":{\"uri\":\"e1\"},\"duration\":600000}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        ViewGroup right = activity.findViewById(R.id.long_video_right_container);
        View panel = null;
        // The panel is the TextView child whose text equals the label; if several match, the last
        // one wins. If none matches, panel stays null and the first assertion throws.
        for (int i = 0; i < right.getChildCount(); i++) {
            View child = right.getChildAt(i);
            if (child instanceof TextView && "选集".contentEquals(((TextView) child).getText())) {
                panel = child;
            }
        }
        assertEquals(View.GONE, panel.getVisibility());

        // Posted with a null payload; only the key matters.
        dataCenter.put("action_click_landscape_select_episode", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the key holds a null value once posted
        assertNull(dataCenter.get("action_pause_play", "not posted"));

        dataCenter.put("action_on_click_screen", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, panel.getVisibility());
        // As with pause, a null read here instead of the sentinel default proves the resume action
        // was posted.
        assertNull(dataCenter.get("action_resume_play_if_pause", "not posted"));
    }
}
