/*
 * Builds the friend tab pager inside the main activity, with two blank pages, and measures and
 * lays it out at 1000 by 1000 so that paging has a real width. Forward horizontal scrolling is
 * refused until the activity's tab manager reports the FRIEND tab. A touch-down is consumed only
 * while setCanScroll has not turned scrolling off.
 */
package com.ss.android.ugc.aweme.newfollow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.main.TabChangeManager;
import com.ss.android.ugc.aweme.newfollow.ui.FriendTabViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendTabViewPagerTest {
    @Test
    public void pagerSwipesOffTheHomeTabUnlessSwitchedOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FriendTabViewPager pager = new FriendTabViewPager(activity);
        // Each page is a plain View that is added to the container and serves as its own key
        // object, which isViewFromObject matches by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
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
        // With an exact measure and layout, the scroll checks below run against real page geometry
        // rather than a zero-width pager.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);

        assertFalse(pager.canScrollHorizontally(1));
        // currentTabName is a plain field set directly on the activity's tab manager. The next
        // assertion runs with no listener call and no idling, so the pager must read this field at
        // call time.
        TabChangeManager.from(activity).currentTabName = "FRIEND";
        assertTrue(pager.canScrollHorizontally(1));

        long t = SystemClock.uptimeMillis();
        // Both touch events share the same down time and position (800, 500). The first is
        // consumed, and the identical second one is refused only because setCanScroll(false) ran
        // in between.
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 500, 0)));
        pager.setCanScroll(false);
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 500, 0)));
    }
}
