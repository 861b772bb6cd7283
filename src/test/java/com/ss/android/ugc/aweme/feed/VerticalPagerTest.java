/*
 * Checks that getPagerInfo of the home feed's VerticalViewPager holds functions evaluated on each
 * invoke: the same map read before and after scrolling reports the new current page, first and
 * last visible items, the pager's size, and the adapter's item count.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.common.widget.VerticalViewPager;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import kotlin.jvm.functions.Function0;

/** The home feed's pager reports its state, pages, layout and metrics when read, not when asked for. */
@RunWith(RobolectricTestRunner.class)
public class VerticalPagerTest {
    @Test
    public void pagerInfoIsReadAtCallTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        VerticalViewPager pager = activity.findViewById(R.id.feed_list);
        FeedTest.waitFor(() -> pager.getAdapter().getItemCount() > 1 && activity.getSelectedHolder() != null);
        // The map is fetched once; later reads use these same functions, so changed values prove
        // they are evaluated on each call.
        Map<String, Function0> info = pager.getPagerInfo();
        // Before scrolling the current page is 0 and the scroll state is 0.
        assertEquals("current=0,scrollState=0", info.get("state").invoke());
        assertEquals(pager.getAdapter().getItemCount(), info.get("extras").invoke());

        // scrollToPosition plus an idle moves to page 1 without a smooth scroll, so the state is
        // back at 0 when read.
        pager.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("current=1,scrollState=0", info.get("state").invoke());
        // With full-height pages only page 1 is visible, so first and last are both 1.
        assertTrue(String.valueOf(info.get("layout").invoke()).startsWith("first=1,last=1"));
        assertTrue(String.valueOf(info.get("metrics").invoke()).startsWith(pager.getWidth() + "x" + pager.getHeight()));
    }
}
