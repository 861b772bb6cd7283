/*
 * Runs the v3 play activity under the land qualifier and feeds synthetic swipes to the gesture
 * root. Every volume and brightness event the DataCenter emits is recorded as key or key=data.
 * Expected values come from the display height: volume moves in whole steps of height*0.67/16 px,
 * and brightness by dy*1500/(height*0.67). The tests cover a normal pair of swipes, a cancelled
 * swipe that still sends its stop event so the next swipe is recognised, and a swipe from near the
 * top edge that sends nothing.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In landscape a vertical swipe on the right half changes the volume, on the left half the brightness. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LongVideoGestureTest {
    /**
     * Filled by the observers registered in setUp, in arrival order, so the assertions also check
     * ordering.
     */
    private final List<String> events = new ArrayList<>();
    private View root;
    private int width;
    private int height;

    @Before
    public void setUp() {
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class).setup().get();
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        for (String key : new String[]{"action_gesture_volume_change", "action_gesture_volume_stop",
                "action_gesture_brightness_change", "action_gesture_brightness_stop"}) {
            // Null payloads, such as stop events, are logged as the bare key.
            dataCenter.observe(key, e -> events.add(e.key + (e.getData() == null ? "" : "=" + e.getData())));
        }
        root = activity.findViewById(R.id.long_video_gesture_root);
        DisplayMetrics metrics = new DisplayMetrics();
        // Display metrics are read because the expected values are worked out from the screen
        // height.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * Down, one move by dy 300 ms later, then up at the moved point. A positive dy moves the
     * finger up and a negative one moves it down.
     */
    private void swipeUp(float x, float fromY, float dy) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, fromY - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, fromY - dy, 0));
    }

    @Test
    public void swipesChangeVolumeAndBrightness() {
        // Two whole volume steps. With height 1080, 1080*0.67/16 = 45.225, truncated to 45, so a
        // 90 px upward swipe expects volume_change=2.
        int volumeStep = (int) (height * 0.67 / 16);
        swipeUp(width * 0.75f, height / 2f, volumeStep * 2);
        swipeUp(width * 0.25f, height / 2f, -100);
        // With height 1080, -100*1500/723.6 ≈ -207.3, and the int cast truncates toward zero to
        // -207.
        int brightness = (int) (-100 * 1500f / (height * 0.67));
        assertEquals(List.of("action_gesture_volume_change=2", "action_gesture_volume_stop",
                "action_gesture_brightness_change=" + brightness, "action_gesture_brightness_stop"), events);
    }

    @Test
    public void aCancelledSwipeStopsSoTheNextSwipeWorks() {
        int volumeStep = (int) (height * 0.67 / 16);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.75f, height / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, width * 0.75f, height / 2f - volumeStep * 2, 0));
        // The volume swipe ends with ACTION_CANCEL instead of ACTION_UP. The expected volume_stop
        // shows that the cancel finishes the gesture, and the brightness swipe afterwards is still
        // recognised.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_CANCEL, width * 0.75f, height / 2f - volumeStep * 2, 0));
        swipeUp(width * 0.25f, height / 2f, -100);
        int brightness = (int) (-100 * 1500f / (height * 0.67));
        assertEquals(List.of("action_gesture_volume_change=2", "action_gesture_volume_stop",
                "action_gesture_brightness_change=" + brightness, "action_gesture_brightness_stop"), events);
    }

    @Test
    public void swipesFromTheTopEdgeAreIgnored() {
        // The down at y=100 is near the top edge, so even a 200 px downward swipe must produce no
        // events.
        swipeUp(width * 0.75f, 100, -200);
        assertEquals(List.of(), events);
    }
}
