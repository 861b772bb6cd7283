/*
 * Preloads two copies of a layout through a pool task and waits until both sit in the pool's cache
 * map. inflateView must hand out the two cached views, which leaves the cache empty, and then
 * inflate a fresh view. After dispose, a new preload must leave nothing cached right after it
 * starts.
 */
package com.ss.android.ugc.aweme.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.profile.util.ViewCachePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewCachePoolTest {
    /**
     * This helper never idles the main looper, so only work that runs off the main thread can make
     * the condition true. It throws AssertionError after 30 seconds.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void preloadedViewsAreHandedOutThenFreshOnesInflated() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewCachePool pool = new ViewCachePool(activity);
        pool.obtainTask().addPreload(R.layout.row_region_dialog, 2).start();
        // containsKey is checked first so that get never returns null before the preload has
        // created the entry.
        waitFor(() -> pool.viewCaches.containsKey(R.layout.row_region_dialog)
                && pool.viewCaches.get(R.layout.row_region_dialog).size() == 2);

        View first = pool.inflateView(R.layout.row_region_dialog);
        View second = pool.inflateView(R.layout.row_region_dialog);
        assertFalse(pool.hasCachedView(R.layout.row_region_dialog));
        assertTrue(first != second);
        // The cache is empty by now, so this third call must inflate the layout; finding
        // region_text shows it produced a complete row.
        assertNotNull(pool.inflateView(R.layout.row_region_dialog).findViewById(R.id.region_text));

        pool.dispose();
        pool.obtainTask().addPreload(R.layout.row_region_dialog, 1).start();
        // This is checked immediately after start, with no waiting.
        assertFalse(pool.hasCachedView(R.layout.row_region_dialog));
    }
}
