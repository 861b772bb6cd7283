/*
 * Runs two Robolectric checks on live widgets. The first shows that a shown bottom sheet dialog
 * accepts the collapsed state, refuses the hidden state and stays on screen. The second shows that
 * the vertical pager, told to settle on page 1, ends scrolled one full page height down once the
 * main looper has run.
 */
package com.bytedance.android.livesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveBottomSheetDialogTest {

    @Test
    public void sheetCannotBeSwipedAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveBottomSheetDialog dialog = new LiveBottomSheetDialog(activity);
        dialog.show();
        assertTrue(dialog.setState(LiveBottomSheetDialog.STATE_COLLAPSED));
        // setState reports refusal by returning false, and the earlier collapsed state is kept.
        assertFalse(dialog.setState(LiveBottomSheetDialog.STATE_HIDDEN));
        assertEquals(LiveBottomSheetDialog.STATE_COLLAPSED, dialog.getState());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pagerSettlesOnNextRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveVerticalViewPager pager = new LiveVerticalViewPager(activity);
        activity.setContentView(pager);
        // A 1920-pixel-tall layout makes one page 1920 pixels, so page 1 corresponds to a scrollY
        // of 1920.
        pager.layout(0, 0, 1080, 1920);
        pager.settleToPage(1, 200);
        // Forty 16 ms steps move the main looper 640 ms of fake time forward, frame by frame, so
        // the settle scroll can reach its end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(1920, pager.getScrollY());
    }
}
