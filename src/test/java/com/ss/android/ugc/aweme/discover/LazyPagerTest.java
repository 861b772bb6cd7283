/*
 * Checks that the lazy pager adapter leaves a neighbour page unloaded until the pager scrolls far
 * enough toward it. The page is then added as a fragment under a tag built from the pager id and
 * position. The test also checks that the pager keeps its lazy adapter when it is handed a plain
 * PagerAdapter.
 */
package com.ss.android.ugc.aweme.discover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ss.android.ugc.aweme.discover.adapter.ABLazyFragmentPagerAdapter;
import com.ss.android.ugc.aweme.discover.ui.LazyRtlViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyPagerTest {

    /**
     * The fragment is a public static class with an implicit no-argument constructor, which the
     * fragment manager needs to recreate it.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void neighbourPageLoadsOnceScrolledTenPercentIn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LazyRtlViewPager pager = new LazyRtlViewPager(activity);
        // Fragment tags include the pager id, so the pager needs a unique one before the adapter
        // adds pages.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ABLazyFragmentPagerAdapter adapter = new ABLazyFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new Page();
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        pager.setAdapter(adapter);
        // Idling lets pending fragment transactions commit before the lazy state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 is loaded at once while its neighbour, page 1, is left lazy.
        assertFalse(adapter.isLazyItem(0));
        assertTrue(adapter.isLazyItem(1));

        // An offset of 0.05 leaves page 1 lazy and 0.25 loads it, so the threshold lies between
        // the two.
        pager.onPageScrolled(0, 0.05f, 5);
        assertTrue(adapter.isLazyItem(1));
        pager.onPageScrolled(0, 0.25f, 25);
        assertFalse(adapter.isLazyItem(1));
        // Expected tag format: the prefix, then the pager id, then the position; with id 5 the tag
        // would be lazy:switcher:5:1.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("lazy:switcher:" + pager.getId() + ":1"));

        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 0; }
            public boolean isViewFromObject(View view, Object object) { return false; }
        });
        // The non-lazy adapter is not taken, and the pager still returns the lazy one.
        assertSame(adapter, pager.getAdapter());
    }
}
