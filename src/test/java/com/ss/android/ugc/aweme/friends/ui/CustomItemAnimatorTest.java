/*
 * Runs a RecyclerView that uses CustomItemAnimator in a plain activity, inserts a second row and
 * then removes it. The inserted view's alpha and scale are read at the start and at the end of the
 * add animation, and its alpha and translation after removal. getItemCount returns the field
 * count, which the test changes before each notify call so that the adapter agrees with the change
 * it reports.
 */
package com.ss.android.ugc.aweme.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A new animated row starts transparent at half size and grows in; a removed row goes and is reset for reuse. */
@RunWith(RobolectricTestRunner.class)
public class CustomItemAnimatorTest {
    /**
     * Every holder the adapter makes is of this type, so every row carries the AnimatedViewHolder
     * type; it adds no members of its own.
     */
    static class Row extends RecyclerView.ViewHolder implements AnimatedViewHolder {
        Row(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts at 1, so the first layout shows a single row.
     */
    private int count = 1;

    @Test
    public void addedRowGrowsInRemovedRowIsReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(new CustomItemAnimator());
        RecyclerView.Adapter<Row> adapter = new RecyclerView.Adapter<Row>() {
            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // A fixed 100 px height lets both rows fit in the 800 px list, so the second row
                // is laid out and has a holder.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new Row(item);
            }

            @Override
            public void onBindViewHolder(Row holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the first layout, so the first row is in place before the insert.
        shadowOf(Looper.getMainLooper()).idle();

        // The count must change before notifyItemInserted; otherwise the adapter would still
        // report one item for the insert at position 1.
        count = 2;
        adapter.notifyItemInserted(1);
        // A measure and layout by hand run the layout pass that starts the add animation now, so
        // its start values can be read before the looper moves.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View added = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0f, added.getAlpha(), 0f);
        assertEquals(0.5f, added.getScaleX(), 0f);
        // One second of clock is enough for the add animation to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, added.getAlpha(), 0f);
        assertEquals(1f, added.getScaleX(), 0f);
        assertFalse(list.getItemAnimator().isRunning());

        // The count drops to 1 before the removal is notified, for the same reason as the insert.
        count = 1;
        adapter.notifyItemRemoved(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getChildCount());
        // The removed view is the same object as added; after the remove animation its alpha is
        // back to 1 and its translationX back to 0, ready for reuse.
        assertEquals(1f, added.getAlpha(), 0f);
        assertEquals(0f, added.getTranslationX(), 0f);
        assertFalse(list.getItemAnimator().isRunning());
    }
}
