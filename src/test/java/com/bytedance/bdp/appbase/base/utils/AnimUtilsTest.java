/*
 * Verifies that the panel animation helper moves a child view up until its bottom edge meets the
 * parent's bottom on show, and moves it back to the parent's bottom edge on hide. The listener
 * must receive its callbacks in start-then-end order. The main looper is advanced by hand so that
 * the animations run to completion inside the test.
 */
package com.bytedance.bdp.appbase.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimUtilsTest {
    @Test
    public void panelSlidesUpFromAndDownOutOfTheParentBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View panel = new View(activity);
        parent.addView(panel, new FrameLayout.LayoutParams(100, 300));
        activity.setContentView(parent);
        // Idling the looper lays out the content, so parent.getHeight() holds a real value before
        // it is captured as the bottom edge.
        shadowOf(Looper.getMainLooper()).idle();
        float bottom = parent.getHeight();
        List<String> seen = new ArrayList<>();
        AnimUtils.INSTANCE.showFromParentBottom(panel, parent, new AnimUtils.AnimListener() {
            @Override
            public void onUpdate(float fraction) {
            }

            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onEnd() {
                seen.add("end");
            }
        });
        // 400 ms of looper time lets the show animation finish; the 300-pixel-high panel then sits
        // at y = bottom - 300, within half a pixel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(bottom - 300, panel.getY(), 0.5f);
        assertEquals(List.of("start", "end"), seen);
        // A null listener checks that hide works without callbacks; when it finishes, y equals the
        // parent's bottom, so the panel lies fully below the visible area.
        AnimUtils.INSTANCE.hideToParentBottom(panel, parent, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(bottom, panel.getY(), 0.5f);
    }
}
