/*
 * Robolectric tests that build real view trees and check the two helpers only through what they
 * report back. The first test wires a coordinator layout holding an app bar through a.a, recording
 * every boolean passed to the layout's overridden c and every "refresh/loadMore" pair the callback
 * sends, then replays an app bar offset. The second lays out a 500-pixel-high scroll view holding
 * 2000 pixels of content and asks b.a about one touch point at three scroll and tag states.
 */
package com.scwang.smartrefresh.layout.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshRulesTest {
    @Test
    public void collapsedAppBarDecidesRefreshAndLoadMore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Material theme is set before the app bar is created, because Material widgets check
        // their context's theme when they are constructed.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        CoordinatorLayout content = new CoordinatorLayout(activity);
        AppBarLayout appBar = new AppBarLayout(activity);
        content.addView(appBar);
        List<Boolean> nested = new ArrayList<>();
        List<String> states = new ArrayList<>();
        // Only c is overridden. It logs each argument and returns this, so any chained calls on
        // the layout keep working.
        com.scwang.smartrefresh.layout.a.i layout = new com.scwang.smartrefresh.layout.a.i() {
            @Override
            public com.scwang.smartrefresh.layout.a.i c(boolean enable) {
                nested.add(enable);
                return this;
            }
        };
        a.a(content, () -> layout, (refresh, loadMore) -> states.add(refresh + "/" + loadMore));
        // Exactly one call to c is expected during the wiring, and its argument is false.
        assertEquals(List.of(false), nested);
        // onOffsetChanged is not public, so it is reached by reflection to dispatch an offset of 0
        // as if the app bar had moved.
        java.lang.reflect.Method dispatch = AppBarLayout.class.getDeclaredMethod("onOffsetChanged", int.class);
        dispatch.setAccessible(true);
        dispatch.invoke(appBar, 0);
        // Only the last reported pair is checked, so pairs sent earlier during the wiring do not
        // affect the result.
        assertEquals("true/true", states.get(states.size() - 1));
    }

    @Test
    public void contentThatCanStillScrollBlocksRefreshUnlessFixed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout tall = new LinearLayout(activity);
        tall.setMinimumHeight(2000);
        scroll.addView(tall, new FrameLayout.LayoutParams(100, 2000));
        root.addView(scroll, new FrameLayout.LayoutParams(100, 500));
        activity.setContentView(root);
        // Measuring and laying out by hand gives the root 100 by 500 pixels before the touch is
        // tested. The scroll view's child is 2000 pixels tall, which leaves 1500 pixels of scroll
        // range.
        root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 100, 500);
        PointF touch = new PointF(50, 50);
        // At scroll 0, the point (50, 50) lies inside the scroll view, and the answer is true.
        assertTrue(b.a(root, touch));
        // At 300 pixels down, the content can still scroll back up, and the answer turns false.
        scroll.scrollTo(0, 300);
        assertFalse(b.a(root, touch));
        // With the "fixed" tag set and the scroll back at 0, the answer is still expected to be
        // false.
        scroll.setTag("fixed");
        scroll.scrollTo(0, 0);
        assertFalse(b.a(root, touch));
    }
}
