/*
 * A view pager built on SSViewPager whose only override, dispatchTouchEvent, lets a registered
 * patch take over touch dispatch.
 */
package com.ss.android.ugc.aweme.discover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BannerViewPager extends SSViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    /**
     * When no patch handles the call, touch dispatch behaves exactly as it does in SSViewPager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 90450);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return super.dispatchTouchEvent(ev);
    }
}
