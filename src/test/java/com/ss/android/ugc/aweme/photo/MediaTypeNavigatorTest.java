/*
 * Attaches the media type navigator to a two-page ViewPager titled "Videos" and "Photos". Tapping
 * the second child and then the first must select the matching page each time, so child index and
 * page index line up.
 */
package com.ss.android.ugc.aweme.photo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.photo.local.MediaTypeNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTypeNavigatorTest {
    @Test
    public void tappingATabShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager is never measured or laid out, and only its current index is read.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        MediaTypeNavigator navigator = new MediaTypeNavigator(activity);
        navigator.setupWithViewPager(pager, "Videos", "Photos");
        // Clicking index 1 first moves the pager off its default page 0, so the later click on
        // index 0 is a real move back.
        navigator.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        navigator.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
