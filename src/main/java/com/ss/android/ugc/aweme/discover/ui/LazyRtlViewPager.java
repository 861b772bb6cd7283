/*
 * Extends RtlViewPager to work only with an ABLazyFragmentPagerAdapter and to create lazy
 * neighbouring pages while the user drags toward them, rather than when they are set up.
 * setAdapter stores the adapter in fragmentAdapter, and onPageScrolled then asks that adapter to
 * load whichever side page has come at least 10% into view. After each page selection, a listener
 * posts a check that asks for a new layout if any child still has one pending. Both touch handlers
 * swallow exceptions thrown by the superclass, and interception of move events can be switched off
 * by the search cross-platform service.
 */
package com.ss.android.ugc.aweme.discover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.brickinter.ISearchCrossPlatformService;
import com.ss.android.ugc.aweme.crossplatform.SearchCrossPlatformServiceImpl;
import com.ss.android.ugc.aweme.discover.adapter.ABLazyFragmentPagerAdapter;
import com.ss.android.ugc.aweme.views.RtlViewPager;

/**
 * ViewPager that only accepts an {@link ABLazyFragmentPagerAdapter} and loads a neighbouring page
 * once it has been scrolled far enough into view.
 */
public class LazyRtlViewPager extends RtlViewPager {
    /**
     * Patch hook: every method first calls PatchProxy.proxy with its own id. When a loaded patch
     * handles that id, the method returns at once, or returns the patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LazyRtlViewPager(Context context) {
        super(context);
        initPageChangeListener();
    }

    public LazyRtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageChangeListener();
    }

    private void initPageChangeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89061).isSupported) {
            return;
        }
        // Only onPageSelected has a body here. Scroll-time lazy loading is done in this class's
        // own onPageScrolled override, not in this listener.
        addOnPageChangeListener(new OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 89059).isSupported) {
                    return;
                }
                // After a page is selected, request a new layout if any child still waits for one.
                LazyRtlViewPager.this.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89058).isSupported) {
                            return;
                        }
                        // The pager's own patch hook can end the check early. A layout that is
                        // already pending on the pager also ends it, because that pass will lay
                        // out the children anyway.
                        if (PatchProxy.proxy(new Object[0], LazyRtlViewPager.this, LazyRtlViewPager.changeQuickRedirect, false, 89060).isSupported
                                || LazyRtlViewPager.this.isLayoutRequested()) {
                            return;
                        }
                        // A single child with a pending layout request is enough to request layout
                        // on the whole pager once. The loop then stops.
                        for (int i = 0; i < LazyRtlViewPager.this.getChildCount(); i++) {
                            if (LazyRtlViewPager.this.getChildAt(i).isLayoutRequested()) {
                                LazyRtlViewPager.this.requestLayout();
                                return;
                            }
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Set only through setAdapter, which rejects any other adapter type. onPageScrolled reads it
     * on every scroll callback.
     */
    private ABLazyFragmentPagerAdapter fragmentAdapter;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 89062);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // On ACTION_MOVE, the service's getDisableIntercept flag can stop the pager from taking
        // the gesture, so the drag stays with the child. The service is looked up again on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && ((ISearchCrossPlatformService) SearchCrossPlatformServiceImpl.createISearchCrossPlatformServicebyMonsterPlugin(false)).getDisableIntercept()) {
            return false;
        }
        // Any exception from the superclass is caught here. The event is then reported as not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixel)}, this, changeQuickRedirect, false, 89065).isSupported) {
            return;
        }
        // Load the neighbouring page once at least 10% of it has been scrolled into view.
        if (getCurrentItem() == position) {
            int nextPosition = position + 1;
            // Dragging forward from the current page: when current item 2 is at position 2 with
            // offset 0.25, page 3 is loaded if it is still lazy. At offset 0.05 nothing happens
            // yet.
            if (positionOffset >= 0.1F && fragmentAdapter.isLazyItem(nextPosition)) {
                // startUpdate and finishUpdate wrap loadLazyItem in the usual PagerAdapter update
                // transaction.
                fragmentAdapter.startUpdate(this);
                fragmentAdapter.loadLazyItem(this, nextPosition);
                fragmentAdapter.finishUpdate(this);
            }
        } else if (getCurrentItem() > position && 1.0F - positionOffset >= 0.1F && fragmentAdapter.isLazyItem(position)) {
            // Dragging backward: with current item 2, position 1 and offset 0.85, the visible
            // share of page 1 is 1 - 0.85 = 0.15, which meets the 0.1 threshold, so page 1 is
            // loaded. At offset 0.95 the share is only 0.05, so it is not. When position is beyond
            // the current item, nothing is loaded.
            fragmentAdapter.startUpdate(this);
            fragmentAdapter.loadLazyItem(this, position);
            fragmentAdapter.finishUpdate(this);
        }
        // The superclass call runs after any lazy load, so the page may already exist when the
        // scroll is processed.
        super.onPageScrolled(position, positionOffset, positionOffsetPixel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 89063);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter, or any adapter that is not an ABLazyFragmentPagerAdapter, is silently
        // ignored. Both fragmentAdapter and the superclass keep their previous adapter.
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 89064).isSupported || !(adapter instanceof ABLazyFragmentPagerAdapter)) {
            return;
        }
        fragmentAdapter = (ABLazyFragmentPagerAdapter) adapter;
        super.setAdapter(adapter);
    }
}
