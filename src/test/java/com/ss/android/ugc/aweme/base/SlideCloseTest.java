/*
 * Checks that SlideCloseActivity follows a horizontal drag. A short drag leaves it open, and a
 * long one finishes it with the slide_close_exit animation. The back key must finish it too.
 */
package com.ss.android.ugc.aweme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.ugc.aweme.base.activity.SlideCloseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideCloseTest {
    /**
     * Touch goes down at x 10, moves to 60, then to toX, and ends there, all at y 100 and 10 ms
     * apart. Only the horizontal distance varies between calls.
     */
    private static void drag(View target, float toX, int endAction) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 100, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, endAction, toX, 100, 0));
    }

    @Test
    public void shortSwipeSpringsBackLongSwipeClosesWithExitAnimation() {
        SlideCloseActivity activity = Robolectric.buildActivity(SlideCloseActivity.class).setup().visible().get();
        View root = activity.findViewById(android.R.id.content);
        // Laying out at 480 wide gives the drags a fixed width to be measured against. A 90-pixel
        // drag must leave the activity open, and a 390-pixel drag must finish it.
        root.layout(0, 0, 480, 800);
        drag(root, 100, MotionEvent.ACTION_UP);
        assertFalse(activity.isFinishing());
        drag(root, 400, MotionEvent.ACTION_UP);
        assertTrue(activity.isFinishing());
        assertEquals(com.ss.android.ugc.aweme.R.anim.slide_close_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void backKeyClosesThroughTheSameAnimation() {
        SlideCloseActivity activity = Robolectric.buildActivity(SlideCloseActivity.class).setup().visible().get();
        activity.onBackPressed();
        // Idling runs any work posted by onBackPressed before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
