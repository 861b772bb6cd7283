/*
 * Drives two discover touch widgets with synthesized motion events. The gesture layout turns
 * swipes into direction callbacks, and the search pager takes touch only when paging is enabled.
 * The swipe helper sends a down, five evenly spaced moves and an up within 50 ms, so every gesture
 * reaches the view as a quick stroke.
 */
package com.ss.android.ugc.aweme.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ss.android.ugc.aweme.discover.hotspot.slide.SlideGestureLayout;
import com.ss.android.ugc.aweme.discover.hotspot.slide.SlideListener;
import com.ss.android.ugc.aweme.discover.widget.SearchSwipableViewPager;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverWidgetsTest {
    /**
     * Callbacks are recorded in order, so the assertion shows which swipes counted and in what
     * sequence.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * All events share the down time t and moves are 10 ms apart at fractions i/5 of the path;
     * from x 100 to 600 the moves land at 200, 300, 400, 500 and 600.
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void slideLayoutTurnsFlingsIntoSwipes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlideGestureLayout layout = new SlideGestureLayout(activity);
        layout.setListener(new SlideListener() {
            public boolean onDown() { return true; }
            public boolean onSingleTap() { calls.add("tap"); return true; }
            public void onSwipeDown() { calls.add("down"); }
            public void onSwipeUp() { calls.add("up"); }
            public void onSwipeLeft() { calls.add("left"); }
            public void onSwipeRight() { calls.add("right"); }
        });
        // Giving the layout a 1000 by 1000 size puts every touch coordinate inside it.
        layout.layout(0, 0, 1000, 1000);
        // 500 px right and 60 px down, mostly horizontal, is expected to count as right.
        swipe(layout, 100, 500, 600, 560);
        // 700 px up with 20 px sideways is expected to count as up.
        swipe(layout, 500, 900, 480, 200);
        // Only 60 px right and 20 px down; it is expected to produce no callback at all, neither a
        // swipe nor a tap.
        swipe(layout, 500, 500, 560, 520);
        assertEquals(List.of("right", "up"), calls);
    }

    @Test
    public void searchPagerSwipesOnlyWhenPagingIsOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchSwipableViewPager pager = new SearchSwipableViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Measuring and laying out first gives the pager a size and pages before it handles touch.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);
        long t = SystemClock.uptimeMillis();
        // Paging starts off, so the pager refuses even the down event until setPagingEnable(true).
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 500, 0)));
        pager.setPagingEnable(true);
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 500, 0)));
    }
}
