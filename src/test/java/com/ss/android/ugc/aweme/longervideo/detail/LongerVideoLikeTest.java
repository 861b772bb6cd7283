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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Detail page likes: a double tap on the player likes the video on the server; the like button then cancels it. */
@RunWith(RobolectricTestRunner.class)
public class LongerVideoLikeTest {
    @Test
    public void doubleTapLikesAndTheButtonCancels() throws Exception {
        List<String> logs = new ArrayList<>();
        EventLogger.addListener((event, params) -> logs.add(event + ":" + params.get("enter_method")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongerVideoDetailActivity.class).putExtra("aweme",
                "{\"aweme_id\":\"6003\",\"statistics\":{\"digg_count\":99},\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}");
        LongerVideoDetailActivity activity = Robolectric.buildActivity(LongerVideoDetailActivity.class, intent).setup().get();
        activity.getDataCenter().put("action_introduction_loading_finish", null);
        activity.getDataCenter().put("action_comments_loading_finish", null);
        TextView count = activity.findViewById(R.id.tv_digg_count);
        assertEquals("99", count.getText().toString());

        View player = activity.getPlayerView();
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            player.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 200, 300, 0));
            player.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 200, 300, 0));
        }
        for (int i = 0; i < 300 && !"100".contentEquals(count.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("100", count.getText().toString());
        assertEquals("已更新点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("like:click_double_like"), logs);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.findViewById(R.id.video_digg_view).performClick();
        assertEquals(List.of("like:click_double_like", "like_cancel:click_like"), logs);
    }
}
