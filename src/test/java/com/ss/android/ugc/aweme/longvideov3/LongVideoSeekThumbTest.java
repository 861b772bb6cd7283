/*
 * Checks the seek preview during a progress drag. The test posts the gesture start, move and stop
 * keys into the fragment's DataCenter. On start the thumbnail layout shows and the seek icon
 * hides. On a move the engine's frame bitmap is shown and the chosen position is published under
 * the seek-thumb key. On stop the preview hides, and after a short delay the layout is gone and
 * the bitmap is released.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Landscape progress drag: the seek preview shows the engine's thumbnail of the dragged-to frame and goes after release. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoSeekThumbTest {
    @Test
    public void dragShowsThumbnailThenHidesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":100000}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) activity.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        // 1100 ms of virtual time lets playback start before dragging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        dataCenter.put("action_gesture_progress_start", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_thumbnail_layout).getVisibility());
        // INVISIBLE rather than GONE, so the icon keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seek_icon).getVisibility());
        // A move value of 50 is expected to land in the middle, at fraction 0.5 of the bar.
        dataCenter.put("action_gesture_progress_move", 50);
        ImageView thumb = activity.findViewById(R.id.seek_thumbnail);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
        // The seek-thumb key holds a kotlin Pair whose first item is the position as a Float
        // fraction.
        float position = (Float) ((kotlin.Pair<?, ?>) dataCenter.get("action_seek_thumb")).getFirst();
        assertEquals(0.5f, position, 0.05f);

        dataCenter.put("action_gesture_progress_stop", null);
        // The animated view hides at once on stop, before any idling.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seek_animated_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.findViewById(R.id.seek_thumbnail_layout).getVisibility());
        assertEquals(View.GONE, thumb.getVisibility());
        // The drawable is still a BitmapDrawable but no longer holds a bitmap.
        assertNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }
}
