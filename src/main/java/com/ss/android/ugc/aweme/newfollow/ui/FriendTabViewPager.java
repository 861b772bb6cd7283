/*
 * A view pager whose horizontal movement can be switched off. When canScroll is false, touches are
 * neither intercepted nor consumed. canScrollHorizontally also reports false while the activity's
 * current tab is named HOME. Every override first asks the static redirect and returns its result
 * when the call is reported as handled.
 */
package com.ss.android.ugc.aweme.newfollow.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.main.BaseTabChangeManager;
import com.ss.android.ugc.aweme.main.TabChangeManager;

public class FriendTabViewPager extends SSViewPager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts true, so the pager swipes normally until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public boolean canScrollHorizontally(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 143970);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (TextUtils.equals(((BaseTabChangeManager) TabChangeManager.from((FragmentActivity) getContext())).currentTabName, "HOME")) {
            return false;
        } else {
            return super.canScrollHorizontally(i);
        }
    }

    public void setCanScroll(boolean z) {
        this.canScroll = z;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{motionEvent}, this, patchRedirect, false, 143968);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (!this.canScroll || !super.onInterceptTouchEvent(motionEvent)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{motionEvent}, this, patchRedirect, false, 143969);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (!this.canScroll || !super.onTouchEvent(motionEvent)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * i is the child count and i2 the drawing position. If the superclass throws, drawing position
     * 2 simply draws child 2.
     */
    public int getChildDrawingOrder(int i, int i2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, patchRedirect, false, 143971);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        try {
            return super.getChildDrawingOrder(i, i2);
        } catch (IndexOutOfBoundsException unused) {
            // Fall back to the default drawing order when the index is out of range
            return i2;
        }
    }

    public FriendTabViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FriendTabViewPager(Context context) {
        super(context);
    }
}
