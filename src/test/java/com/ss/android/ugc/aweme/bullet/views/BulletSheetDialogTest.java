/*
 * Builds BulletUIContainerDialog under Robolectric with different ContainerParams, then checks
 * which sheet view it creates and how each sheet closes. The show helper wraps a plain TextView as
 * content, shows the dialog and runs the main looper for one second so posted layout and entry
 * animations finish before anything is asserted. The bottom-sheet tests reach into the container
 * by child index: the first child holds the tappable background at index 0 and the sheet at index
 * 1. getDismissedByUser reads null while the dialog is open, TRUE after a user close and FALSE
 * after a silent hide.
 */
package com.ss.android.ugc.aweme.bullet.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** A Bullet page pops up as a bottom sheet or centered card and closes on the user's dismissal. */
@RunWith(RobolectricTestRunner.class)
public class BulletSheetDialogTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private BulletUIContainerDialog show(BulletUIContainerDialog.ContainerParams params) {
        BulletUIContainerDialog dialog = new BulletUIContainerDialog(activity, params, new TextView(activity));
        dialog.show();
        // One second of looper time lets the show animation and posted layout complete, so heights
        // and states read afterwards are final.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return dialog;
    }

    private static View sheetOf(BottomSheetContainer container) {
        // Relies on the container's layout: child 0 is a group whose index 0 is the background and
        // whose index 1 is the sheet. If that layout changes, these indices must change with it.
        return ((ViewGroup) container.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void bottomSheetClosesByOutsideTapAndAccessibilityDismiss() {
        // First argument 2 gives a BottomSheetContainer, as the cast below shows, and the
        // requested height of 600 comes back as the sheet's laid-out height.
        BulletUIContainerDialog dialog = show(new BulletUIContainerDialog.ContainerParams(2, 600, true, true, null, null));
        BottomSheetContainer container = (BottomSheetContainer) dialog.sheetView;
        assertSame(container, dialog.sheetHost);
        assertTrue(dialog.containerView instanceof TextView);
        assertEquals(600, sheetOf(container).getHeight());
        assertEquals(4, container.behavior.getState());
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // The close runs through the sheet's hide animation, so the dialog is only gone after the
        // looper has advanced.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(Boolean.TRUE, dialog.getDismissedByUser());

        // Even with a height of 0 the sheet still handles the accessibility dismiss action, and
        // that action closes the dialog at once, with no idling.
        dialog = show(new BulletUIContainerDialog.ContainerParams(2, 0, true, true, null, null));
        View sheet = sheetOf((BottomSheetContainer) dialog.sheetView);
        assertTrue(sheet.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_DISMISS, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notDismissableSheetIgnoresOutsideTap() {
        // With the third argument false, a tap on the background must neither close the sheet nor
        // mark a user dismissal.
        BulletUIContainerDialog dialog = show(new BulletUIContainerDialog.ContainerParams(2, 600, false, true, null, null));
        BottomSheetContainer container = (BottomSheetContainer) dialog.sheetView;
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertNull(dialog.getDismissedByUser());
        // hideSilently closes the sheet without counting it as a user close, so the flag moves
        // from null to FALSE rather than TRUE.
        container.hideSilently();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(Boolean.FALSE, dialog.getDismissedByUser());
    }

    @Test
    public void centeredCardSitsAtItsOffsetAndShowsCloseButtonWhenMaskCannotClose() throws Exception {
        // The JSON "top" value is taken in dp and becomes the content's top margin in pixels. At
        // density 1.0 that is 40 px, at density 2.0 it is 80 px. The "bottom" value is not
        // asserted.
        BulletUIContainerDialog dialog = show(new BulletUIContainerDialog.ContainerParams(0, 300, false, true,
                new JSONObject("{\"top\":40,\"bottom\":10}"), null));
        CenterSheetView card = (CenterSheetView) dialog.sheetView;
        View content = card.findCachedViewById(2131167037);
        assertEquals((int) (40 * activity.getResources().getDisplayMetrics().density),
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin);
        // The close button shows because the mask cannot close the card (third argument false). It
        // sits 24 dp below the content's bottom edge, converted with the same density truncation.
        View close = card.findCachedViewById(2131166993);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(content.getBottom() + (int) (24 * activity.getResources().getDisplayMetrics().density),
                ((ViewGroup.MarginLayoutParams) close.getLayoutParams()).topMargin);
        // Child 0 of the card is the mask; tapping it does nothing here, so only the close button
        // ends the dialog.
        card.getChildAt(0).performClick();
        assertTrue(dialog.isShowing());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void animatedSheetSlidesAwayOnMaskTapAndCloses() {
        // First argument 1 gives an AnimatedSheetView, which already reports itself shown once the
        // show helper has idled.
        BulletUIContainerDialog dialog = show(new BulletUIContainerDialog.ContainerParams(1, 500, true, true, null, null));
        AnimatedSheetView sheet = (AnimatedSheetView) dialog.sheetView;
        assertTrue(sheet.getShownState());
        sheet.getChildAt(0).performClick();
        // The mask tap starts a slide-away animation, and the dialog closes only after that
        // animation has run on the looper.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherSheetTypesOnlyKeepTheContainerView() {
        // A type of 7 builds no sheet view, yet the content view passed to the constructor is
        // still kept.
        BulletUIContainerDialog dialog = show(new BulletUIContainerDialog.ContainerParams(7, 0, true, true, null, null));
        assertNull(dialog.sheetView);
        assertTrue(dialog.containerView instanceof TextView);
    }
}
