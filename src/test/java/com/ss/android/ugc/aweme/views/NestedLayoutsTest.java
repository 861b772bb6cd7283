/*
 * Robolectric tests for two nested-scroll layouts, driven on the paused main looper. The first
 * runs the pull layout's extend-and-collapse action and watches it through scroll-change
 * callbacks. The second runs the bottom sheet's slide animation and watches it through its
 * translation listener. Both tests advance virtual time with idle, so posted animation frames run
 * without real waiting.
 */
package com.ss.android.ugc.aweme.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.views.pullextend.PullExtendLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pull hint (opens by the extend height, then closes again) and the bottom sheet (reports its slide, rechecks whether the list fits). */
@RunWith(RobolectricTestRunner.class)
public class NestedLayoutsTest {
    /**
     * Advances the main looper's virtual clock by ms and runs the tasks and animation frames that
     * fall due in that span; the tests use it in place of sleeping.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pullHintOpensThenClosesAgain() {
        PullExtendLayout layout = new PullExtendLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The extend height comes from this lambda, so with 120 the deepest scroll the test
        // expects is -120.
        layout.setSpecActApi(() -> 120);
        // A one-element array so the lambda can update it. It starts at 0 and keeps the minimum,
        // because the final scrollY is back at 0 and would hide how far the pull went.
        int[] lowest = {0};
        layout.setOnScrollChangeListener((v, x, y, oldX, oldY) -> lowest[0] = Math.min(lowest[0], y));
        new PullExtendLayout.ExtendAndCollapseAction(layout).invoke();
        // Runs 3000 ms of virtual time so both the opening and the closing finish before the
        // checks.
        idle(3000);
        assertEquals(-120, lowest[0]);
        // After the close, the layout rests at scroll 0 again.
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void bottomSheetReportsSlideAndRechecksListFit() {
        // visible() attaches the window, so views set as content later get measured and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        BottomSheetNestedLayout sheet = new BottomSheetNestedLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Two fixed 100 px rows give 200 px of content, less than the 300 px list height
                // set below, so the list's rows fit inside it.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        sheet.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(sheet);
        // Registers the list as the sheet's scrolling child; idle(0) then runs the pending layout
        // pass so the list has its 300 px height and its two rows.
        sheet.setMScrollingChild(list);
        idle(0);

        sheet.setScrollableState(true);
        // With 200 px of rows in a 300 px list, the recheck that setScrollableState triggers
        // reports the list fully visible.
        assertTrue(sheet.getScrollingChildFullyVisible());

        List<Float> reported = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        sheet.setTranslationYUpdateListener(y -> {
            reported.add(y);
            return kotlin.Unit.INSTANCE;
        });
        // Animates to translation 200 over 200 ms. Idling 300 ms lets the animation end;
        // intermediate frames may be reported first, so only the last value must equal the target
        // exactly.
        sheet.slideTo(200f, 200);
        idle(300);
        assertFalse(reported.isEmpty());
        assertEquals(200f, reported.get(reported.size() - 1), 0f);
    }
}
