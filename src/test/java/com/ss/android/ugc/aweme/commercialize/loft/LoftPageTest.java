/*
 * Exercises two parts of the loft page. The card adapter's exit animation hides a faded badge and
 * finishes the host activity unless the caller asks to keep it. The half-screen mask fades in on
 * show; on dismiss it fades out, calls its listener and slides its sheet down by the sheet's full
 * height. One 800 ms looper advance after each step lets each animation finish before the state is
 * asserted.
 */
package com.ss.android.ugc.aweme.commercialize.loft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.commercialize.loft.adapter.LoftCardAdapter;
import com.ss.android.ugc.aweme.commercialize.loft.half.LoftMaskViewParent;
import com.ss.android.ugc.aweme.commercialize.loft.half.LoftView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LoftPageTest {

    /**
     * 800 ms is expected to outlast every animation here; a longer animation would leave the
     * assertions seeing values from midway.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    public void cardListExitFinishesPageUnlessKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoftCardAdapter adapter = new LoftCardAdapter(activity, Arrays.asList("a", "b"));
        View list = new View(activity);
        View badge = new View(activity);
        FrameLayout page = new FrameLayout(activity);
        page.addView(list);
        page.addView(badge);
        activity.setContentView(page);
        // After the fade the badge ends up GONE with its alpha restored to 1, so it is fully
        // opaque if shown again.
        adapter.hideAfterFade(badge);
        // The flag decides whether the activity survives: with true it is kept, with false it is
        // finished once the animation ends.
        adapter.playExitAnimation(list, true);
        settle();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(1f, badge.getAlpha(), 0f);
        assertFalse(activity.isFinishing());
        adapter.playExitAnimation(list, false);
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void halfListMaskDarkensThenSlidesAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout sheet = new FrameLayout(activity);
        LoftMaskViewParent mask = new LoftMaskViewParent(activity);
        LoftView loft = new LoftView(activity);
        mask.addView(loft);
        // The mask is handed the loft's recycler view directly; the test does not rely on it
        // finding one among its children.
        mask.setRecyclerView(loft.getRecyclerView());
        sheet.addView(mask);
        activity.setContentView(sheet);
        // updateContent leaves the adapter with a single item that holds the given text.
        loft.updateContent("Brand week");
        settle();
        assertEquals("Brand week", loft.getAdapter().getContent());
        assertEquals(1, loft.getAdapter().getItemCount());

        AtomicBoolean dismissed = new AtomicBoolean();
        // The dismiss listener is a Kotlin function, hence the explicit Unit return.
        mask.setDismissListener(() -> { dismissed.set(true); return kotlin.Unit.INSTANCE; });
        mask.show();
        settle();
        // Mask progress runs from 0 to 1: it is 1 when fully shown and back at 0 after dismiss.
        assertEquals(1f, mask.getMaskProgress(), 0f);
        assertTrue(mask.getAnimationDone());
        mask.dismiss();
        settle();
        assertEquals(0f, mask.getMaskProgress(), 0f);
        assertTrue(dismissed.get());
        assertFalse(mask.isDismissing());
        // Dismiss ends with the sheet moved down by its own measured height and the dismissing
        // flag cleared.
        assertEquals(sheet.getMeasuredHeight(), sheet.getTranslationY(), 0f);
    }
}
