/*
 * Drives the face-to-face screen from launch to a filled list. The activity starts with code 4321
 * in its intent, and the test polls the nearby lookup on the test thread until that code returns
 * someone. It then runs the main looper until the list has an item and the activity reports itself
 * expanded. Two phases are needed because the lookup result shows up without the looper running,
 * while the list and expansion change only as main-looper work runs.
 */
package com.ss.android.ugc.aweme.face2face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.face2face.net.Face2FaceApi;
import com.ss.android.ugc.aweme.face2face.ui.Face2FaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Someone opening face-to-face with my code slides the header down and pops into the list. */
@RunWith(RobolectricTestRunner.class)
public class Face2FaceActivityTest {

    @Test
    public void personWithTheSameCodeAppears() throws Exception {
        Face2FaceActivity activity = Robolectric.buildActivity(Face2FaceActivity.class,
                new Intent().putExtra(Face2FaceActivity.EXTRA_CODE, "4321")).setup().get();
        RecyclerView list = activity.findViewById(R.id.face2face_list);
        // Real-time 10 s deadline; the loop ends early as soon as the lookup for 4321 returns
        // anything.
        long until = System.currentTimeMillis() + 10_000;
        while (Face2FaceApi.nearby("4321", "2002", "Lin").isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals("Chen", Face2FaceApi.nearby("4321", "2002", "Lin").get(0).user.getNickname());
        // A different code returns nobody, so matches depend on the code and not just on being
        // present.
        assertEquals(0, Face2FaceApi.nearby("9999", "2003", "Wang").size());
        long end = System.currentTimeMillis() + 30_000;
        while ((list.getAdapter().getItemCount() == 0 || !activity.isExpanded()) && System.currentTimeMillis() < end) {
            // Each pass moves the looper clock on 500 ms so delayed UI work runs, and the sleep
            // gives other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Without an explicit measure and layout (here a 1080 by 1500 box) no row is bound, and
        // findViewByPosition(0) would return null.
        list.layout(0, 0, 1080, 1500);
        assertEquals("Lin", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertTrue(activity.isExpanded());
        assertTrue(activity.findViewById(R.id.face2face_header).getTranslationY() > 0);
    }
}
