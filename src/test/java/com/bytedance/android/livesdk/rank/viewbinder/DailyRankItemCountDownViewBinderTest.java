/*
 * Binds CountDownItem rows through a MultiTypeAdapter inside a real RecyclerView, then reads the
 * bound child views. The checks cover the title, the time text, the bold span over the highlight,
 * and whether the status line is shown. Two rows cover a long and a short time, and a row with a
 * highlight against one with an empty highlight.
 */
package com.bytedance.android.livesdk.rank.viewbinder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.rank.model.CountDownItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class DailyRankItemCountDownViewBinderTest {

    /**
     * Builds one row model; every row gets the same title, "Ends in", which the first row's check
     * relies on.
     */
    private static CountDownItem item(String time, int status, String text, String highlight) {
        CountDownItem item = new CountDownItem();
        item.title = "Ends in";
        item.time = time;
        item.status = status;
        item.text = text;
        item.highlight = highlight;
        return item;
    }

    @Test
    public void countdownRowShowsMinutesSecondsAndHighlightedStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(CountDownItem.class, new DailyRankItemCountDownViewBinder());
        adapter.setItems(Arrays.asList(item("01:05:30", 1, "Top 3 left", "Top"), item("9:59", 3, "x", "")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // The RecyclerView creates its child rows only during measure and layout, so the explicit
        // 1080 by 1000 pass is needed before getChildAt can return rows.
        root.addView(list, 1080, 1000);
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1000);

        View first = list.getChildAt(0);
        assertEquals("Ends in", ((TextView) first.findViewById(R.id.rank_countdown_title)).getText().toString());
        // The time "01:05:30" is shown as "05:30", so the leading hours field is dropped for this
        // input.
        assertEquals("05:30", ((TextView) first.findViewById(R.id.rank_countdown_time)).getText().toString());
        TextView status = first.findViewById(R.id.rank_countdown_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        Spanned text = (Spanned) status.getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The bold span ends at 3, the length of the highlight "Top" that opens the text "Top 3
        // left".
        assertEquals(3, text.getSpanEnd(bold[0]));

        View second = list.getChildAt(1);
        // A short time such as "9:59" passes through unchanged.
        assertEquals("9:59", ((TextView) second.findViewById(R.id.rank_countdown_time)).getText().toString());
        // The second row, with status 3 and an empty highlight, has its status line set to GONE
        // rather than left visible.
        assertEquals(View.GONE, second.findViewById(R.id.rank_countdown_status).getVisibility());
    }
}
