package com.ss.android.ugc.aweme.discover;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.ugc.aweme.discover.hotspot.slide.SlideGestureLayout;
import com.ss.android.ugc.aweme.discover.hotspot.slide.SlideListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J25: the hot-spot card turns flings into swipes (100 px and 100 px/s at least). */
@RunWith(RobolectricTestRunner.class)
public class SlideGestureLayoutTest {
    private final List<String> calls = new ArrayList<>();

    private SlideGestureLayout layout() {
        Context context = RuntimeEnvironment.getApplication();
        SlideGestureLayout layout = new SlideGestureLayout(context);
        layout.setListener(new SlideListener() {
            public boolean onDown() { return true; }
            public boolean onSingleTap() { calls.add("tap"); return true; }
            public void onSwipeDown() { calls.add("down"); }
            public void onSwipeUp() { calls.add("up"); }
            public void onSwipeLeft() { calls.add("left"); }
            public void onSwipeRight() { calls.add("right"); }
        });
        return layout;
    }

    private static void drag(SlideGestureLayout layout, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    @Test
    public void flingsBecomeSwipesAlongTheLongerAxis() {
        SlideGestureLayout layout = layout();
        drag(layout, 150, -80);
        drag(layout, -300, 0);
        drag(layout, 20, 300);
        drag(layout, 60, 0);
        assertEquals(List.of("right", "left", "down"), calls);
    }
}
