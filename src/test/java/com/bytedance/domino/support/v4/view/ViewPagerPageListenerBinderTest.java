/*
 * Checks that binding a page-listener binder to a ViewPager forwards page selection to the
 * binder's callback. It also checks that the selected index is recorded where the service locator
 * can read it back. The adapter is a minimal three-page one, so position 2 is a valid target.
 */
package com.bytedance.domino.support.v4.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.domino.service.SystemServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerPageListenerBinderTest {
    @Test
    public void stateFollowsTheSwipedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Each page is a plain View added to the container and used as its own key object, which
        // is why isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        List<Integer> selected = new ArrayList<>();
        // An anonymous subclass creates the binder, and its page-selected callback is set before
        // bind, so it is in place when the pager reports a change.
        ViewPagerPageListenerBinder<ViewPager> binder = new ViewPagerPageListenerBinder<ViewPager>() {
        };
        binder.onPageSelectedListener = pos -> {
            selected.add(pos);
            // The callback has a Kotlin function type, so it hands back kotlin.Unit.INSTANCE as
            // its result.
            return kotlin.Unit.INSTANCE;
        };
        binder.bind(pager);
        // Jumping to page 2 without smooth scrolling must report exactly one selection, 2, and the
        // locator must hold 2 for this binder under the key setCurrentItem.
        pager.setCurrentItem(2, false);
        assertEquals(List.of(2), selected);
        assertEquals(2, SystemServiceLocator.instance.get().get(binder, "setCurrentItem"));
    }
}
