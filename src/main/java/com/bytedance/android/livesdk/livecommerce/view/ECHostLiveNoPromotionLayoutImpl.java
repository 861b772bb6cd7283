/*
 * Coupon layout for the no-promotion case that supplies AbstractCouponLayout with its content and
 * with its title and add-button views. The base constructor calls createView first and then the
 * two finders, and all three use only their arguments.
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

public class ECHostLiveNoPromotionLayoutImpl extends AbstractCouponLayout {
    /**
     * A separate static patch hook for this class's overrides; the inherited changeQuickRedirect
     * serves the base class methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect2;

    public ECHostLiveNoPromotionLayoutImpl(Context context) {
        super(context);
    }

    public ECHostLiveNoPromotionLayoutImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ECHostLiveNoPromotionLayoutImpl(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final View createView(Context context, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, viewGroup}, this, changeQuickRedirect2, false, 34279);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // With a non-null parent, View.inflate attaches the inflated layout to it and returns the
        // parent. The base class therefore gets this layout itself as its root view, and the
        // finders search the whole tree.
        return View.inflate(context, 2131690510, viewGroup);
    }

    @Override // com.bytedance.android.livesdk.livecommerce.view.AbstractCouponLayout
    public final TextView findTitleView(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect2, false, 34277);
        if (proxy.isSupported) {
            return (TextView) proxy.result;
        }
        // Returns null if the id is not in the inflated tree; the base class stores whatever is
        // returned.
        return (TextView) view.findViewById(2131176499);
    }

    @Override // com.bytedance.android.livesdk.livecommerce.view.AbstractCouponLayout
    public final TextView findAddButton(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect2, false, 34278);
        if (proxy.isSupported) {
            return (TextView) proxy.result;
        }
        // A null result leaves the add button without a click listener in the base class.
        return (TextView) view.findViewById(2131175950);
    }
}
