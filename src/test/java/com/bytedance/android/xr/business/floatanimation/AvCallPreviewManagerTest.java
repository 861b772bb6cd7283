/*
 * Builds an AvCallPreviewManager over two MovedRelativeLayout windows and a guide TextView, all
 * inside a real activity. The manager is given a StateListener whose release calls are counted in
 * the released field, and a supplier that returns "42". The resetToTraditional(false) call in
 * setUp starts every test with the preview swapped and the second window as the main one. Tap
 * handling, the 1000 ms guard between swaps, resetting after bindLiveData, and the guide's timer
 * are all driven by advancing the main looper.
 */
package com.bytedance.android.xr.business.floatanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xr.business.floatwindow.MovedRelativeLayout;
import com.bytedance.android.xr.callback.StateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Swapping the big and small video windows, and the split-view guide shown at most four times. */
@RunWith(RobolectricTestRunner.class)
public class AvCallPreviewManagerTest {
    private AvCallPreviewManager manager;
    private MovedRelativeLayout one;
    private MovedRelativeLayout two;
    private TextView guide;
    /**
     * Counts calls to the StateListener's release. The swap test expects exactly one call within
     * 500 ms of a swap.
     */
    private int released;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XQContext.initContext(activity);
        FrameLayout root = new FrameLayout(activity);
        one = new MovedRelativeLayout(activity, Robolectric.buildAttributeSet().build());
        two = new MovedRelativeLayout(activity, Robolectric.buildAttributeSet().build());
        guide = new TextView(activity);
        guide.setVisibility(View.GONE);
        root.addView(one);
        root.addView(two);
        activity.setContentView(root);
        manager = new AvCallPreviewManager(one, two, new View(activity), guide, new StateListener() {
            @Override public boolean isActive() { return false; }
            @Override public void release() { released++; }
        }, () -> "42");
        // After this reset, isPreviewSwapped reports true and the second window is the main
        // layout, as the first test asserts.
        manager.resetToTraditional(false);
    }

    @Test
    public void tapOnSmallWindowSwapsWindowsAndIgnoresQuickSecondTap() {
        assertTrue(manager.isPreviewSwapped());
        assertEquals(two, manager.getMainLayout());

        // A tap on the small window swaps the two windows, making the first window the main one
        // and the remote video the main view.
        two.performClick();
        assertFalse(manager.isPreviewSwapped());
        assertTrue(manager.isRemoteMain());
        assertEquals(one, manager.getMainLayout());
        // The release call comes through the main looper, so it is counted only after looper time
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, released);

        // The other window is now the small one; a tap within 1000 ms of the last swap is ignored.
        one.performClick();
        assertFalse(manager.isPreviewSwapped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Once 1000 ms have passed since the last swap, the same tap swaps the windows back.
        one.performClick();
        assertTrue(manager.isPreviewSwapped());
    }

    @Test
    public void afterResetTheFullSizeWindowNoLongerSwapsOnTap() {
        LifecycleOwner owner = new LifecycleOwner() {
            private final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.setCurrentState(Lifecycle.State.RESUMED); }
            @NonNull @Override public Lifecycle getLifecycle() { return registry; }
        };
        manager.bindLiveData(null, owner, true);
        // After binding, a tap on the second window followed by 1000 ms of looper time leaves the
        // windows unswapped.
        two.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(manager.isPreviewSwapped());

        // Back to the traditional layout: previewContainerOne is full-size again, so a tap on it
        // must not run the small-window swap.
        manager.resetToTraditional(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(manager.isPreviewSwapped());
        one.performClick();
        assertTrue(manager.isPreviewSwapped());
    }

    @Test
    public void splitGuideShowsAtMostFourTimesAndHidesAfterFiveSeconds() {
        // Each of the four rounds shows the guide and checks that it hides itself after 5000 ms of
        // looper time. The fifth request at the end of the test leaves the guide GONE.
        for (int i = 0; i < 4; i++) {
            manager.setGuideVisible(true);
            assertEquals(View.VISIBLE, guide.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(View.GONE, guide.getVisibility());
        }
        manager.setGuideVisible(true);
        assertEquals(View.GONE, guide.getVisibility());
    }
}
