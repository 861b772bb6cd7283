/*
 * No-coupon layout that supplies BaseScrollCouponLayout with its scrollable content, plus the
 * notice text and bind-coupon button found inside it. The base constructor calls createView before
 * the two finders.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ECHostNoCouponLayoutImpl extends BaseScrollCouponLayout {
    /**
     * Patch hook for this class's own overrides, separate from the inherited ones.
     */
    public static ChangeQuickRedirect changeQuickRedirect3;

    public ECHostNoCouponLayoutImpl(Context context) {
        super(context);
    }

    public ECHostNoCouponLayoutImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ECHostNoCouponLayoutImpl(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final View createView(Context context, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, viewGroup}, this, changeQuickRedirect3, false, 34290);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The parent here is the base class's ScrollView, so the layout is attached inside it.
        // View.inflate returns that ScrollView, which becomes contentView for the finders.
        return View.inflate(context, 2131690504, viewGroup);
    }

    @Override
    public final TextView findNoticeView(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect3, false, 34289);
        if (proxy.isSupported) {
            return (TextView) proxy.result;
        }
        // A null result makes setBindNotice a no-op.
        return (TextView) view.findViewById(2131176005);
    }

    @Override
    public final TextView findBindCouponButton(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect3, false, 34291);
        if (proxy.isSupported) {
            return (TextView) proxy.result;
        }
        // The base class restyles this button in compact style, and attaches its click listener
        // only when it is non-null.
        return (TextView) view.findViewById(2131176003);
    }
}
