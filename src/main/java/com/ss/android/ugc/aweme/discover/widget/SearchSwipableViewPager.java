/*
 * An RtlViewPager whose swiping can be turned on and off. Both touch handlers pass events to the
 * superclass only while pagingEnabled is true. Otherwise they return false, so the pager neither
 * intercepts drags from its children nor pages itself.
 */
package com.ss.android.ugc.aweme.discover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.views.RtlViewPager;

public class SearchSwipableViewPager extends RtlViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts out false, so a new pager ignores swipes until setPagingEnable(true) is called. Page
     * changes made in code are not blocked, because only the touch handlers read this flag.
     */
    private boolean pagingEnabled;

    public SearchSwipableViewPager(Context context) {
        super(context);
    }

    public SearchSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 90571);
        // A patch that handles this call overrides the pagingEnabled check.
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 90572);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnable(boolean enable) {
        this.pagingEnabled = enable;
    }
}
