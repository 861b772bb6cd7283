/*
 * Two scenarios on the v3 play activity's cast window, which is reached as the parent of the
 * device RecyclerView. The first opens the window from the TV icon, expects one row while no TV is
 * known, and closes it with a downward drag. The second polls on both real and looper time until
 * the device search fills the single row with a named TV, then clicks the row and expects the
 * window and the right-side layout to be hidden.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

/** The TV icon opens the cast device window (an empty row when no TV was found); a quick drag down closes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListWindowTest {
    @Test
    public void tvIconOpensWindowAndDragDownClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"play_addr\":{\"url_list\":[\"http://127.0.0.1/v.mp4\"]}}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.long_video_device_list);
        // The window is not looked up by id here; it is taken as the list's parent.
        View window = (View) list.getParent();
        assertEquals(View.GONE, window.getVisibility());

        activity.findViewById(R.id.iv_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, window.getVisibility());
        // One item before any device is found: the placeholder row.
        assertEquals(1, list.getAdapter().getItemCount());

        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        // A 5 px move leaves the window open. The later move to y=60, 40 px below the down point,
        // closes it within 300 ms of looper time.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 25, 0));
        assertEquals(View.VISIBLE, window.getVisibility());
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void listsTheTvTheSearchFindsAndTappingItHidesTheOverlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"play_addr\":{\"url_list\":[\"http://127.0.0.1/v.mp4\"]}}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.long_video_device_list);
        activity.findViewById(R.id.iv_tv).performClick();
        TextView name = null;
        // Polls up to 300 times. Each round parks 10 ms of real time and idles 10 ms of looper
        // time, because the search result is delivered asynchronously. The loop ends early once
        // the single child shows the expected name; if it never does, the assertion below fails.
        for (int i = 0; i < 300 && (name == null || !"Living room TV".contentEquals(name.getText())); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The row is read only when the list has exactly one child; otherwise name goes back
            // to null.
            name = list.getChildCount() == 1 ? list.getChildAt(0).findViewById(R.id.tv_device_name) : null;
        }
        assertEquals("Living room TV", name.getText().toString());

        // Tapping the found TV hides both the cast window and the right-hand layout after 300 ms.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_right).getVisibility());
    }
}
