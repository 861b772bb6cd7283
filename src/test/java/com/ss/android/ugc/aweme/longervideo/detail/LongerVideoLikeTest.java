/*
 * Opens the detail page with a digg count in its aweme JSON, waits for the player to show, then
 * likes by double tap or by the like button. Checks read the count text, the latest toast and
 * EventLogger events. The button test also fetches the item back through FeedApi to check the
 * stored like flag and count, so both the like and the unlike must reach the server.
 */
package com.ss.android.ugc.aweme.longervideo.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** Detail page likes on the server: a double tap on the player likes; the like button likes and unlikes. */
@RunWith(RobolectricTestRunner.class)
public class LongerVideoLikeTest {
    /**
     * The JSON carries the id and statistics.digg_count, so the count view starts at diggs. The
     * page is returned once the player is visible or after about 3 s.
     */
    private static LongerVideoDetailActivity open(String aid, int diggs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongerVideoDetailActivity.class).putExtra("aweme",
                "{\"aweme_id\":\"" + aid + "\",\"statistics\":{\"digg_count\":" + diggs + "},\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}");
        LongerVideoDetailActivity activity = Robolectric.buildActivity(LongerVideoDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.getPlayerView().getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Polls the condition up to 300 times, parking 10 ms and idling the main looper each round; it
     * returns on timeout without failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void doubleTapLikesAndTheButtonCancels() {
        List<String> logs = new ArrayList<>();
        // Records each event with its enter_method parameter. The listener is not removed, so it
        // sees every later event in this test.
        EventLogger.addListener((event, params) -> logs.add(event + ":" + params.get("enter_method")));
        LongerVideoDetailActivity activity = open("6003", 99);
        TextView count = activity.findViewById(R.id.tv_digg_count);
        assertEquals("99", count.getText().toString());

        View player = activity.getPlayerView();
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point make the double tap; each is a down followed 20
        // ms later by an up.
        for (long at : new long[]{t, t + 100}) {
            player.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 200, 300, 0));
            player.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 200, 300, 0));
        }
        // Waits for the server round trip that turns 99 into 100.
        waitFor(() -> "100".contentEquals(count.getText()));
        assertEquals("100", count.getText().toString());
        assertEquals("已更新点赞", ShadowToast.getTextOfLatestToast());
        // Exactly one like event, tagged click_double_like, so the taps must not also log a
        // separate click.
        assertEquals(List.of("like:click_double_like"), logs);

        // Advances the looper clock 1.5 s, so the button press comes well after the double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.findViewById(R.id.video_digg_view).performClick();
        // Pressing the button on an item already liked logs a cancel with enter_method click_like.
        assertEquals(List.of("like:click_double_like", "like_cancel:click_like"), logs);
    }

    @Test
    public void buttonTapLikesAndASecondTapUnlikes() {
        LongerVideoDetailActivity activity = open("6001", 120);
        TextView count = activity.findViewById(R.id.tv_digg_count);
        activity.findViewById(R.id.video_digg_view).performClick();
        waitFor(() -> "121".contentEquals(count.getText()));
        assertEquals("121", count.getText().toString());
        assertEquals("已更新点赞", ShadowToast.getTextOfLatestToast());
        // Reads the item back from the server: user_digg is 1 after the like.
        assertEquals(1, FeedApi.API.fetchAwemeDetail("6001").blockingFirst().aweme.getUserDigg());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Clears the toast record, so the next assert sees only the toast from the unlike.
        ShadowToast.reset();
        activity.findViewById(R.id.video_digg_view).performClick();
        waitFor(() -> "120".contentEquals(count.getText()));
        assertEquals("120", count.getText().toString());
        assertEquals("已更新点赞", ShadowToast.getTextOfLatestToast());
        Aweme onServer = FeedApi.API.fetchAwemeDetail("6001").blockingFirst().aweme;
        assertEquals(0, onServer.getUserDigg());
        // The stored count is back at 120, so the unlike clears the flag and also undoes the
        // increment.
        assertEquals(120, onServer.getStatistics().getDiggCount());
    }
}
