/*
 * Provides the shared frame for coupon cards. It inflates a fixed layout and places the view a
 * subclass returns from createRightView into the right-hand container. It then colours the
 * discount view and the text view by the active theme. Subclasses supply the right view and a
 * CouponBindable through getCouponUIInfo, and may override setSelectedState, which does nothing
 * here.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECDiscountView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCouponView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * Both this view and discountView get the same theme colour in init.
     */
    public TextView textView;
    public ECDiscountView discountView;

    public abstract CouponBindable getCouponUIInfo();

    public abstract View createRightView(Context context);

    /**
     * Empty by default, so subclasses without a selected look need not override it.
     */
    public void setSelectedState(boolean vSelected) {
    }

    public BaseCouponView(Context context) {
        super(context);
        init(context);
    }

    public BaseCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCouponView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so createRightView is called while the superclass is still
     * being built, before any field initializers of the subclass have run; a subclass must not
     * rely on its own fields there.
     */
    private void init(Context context) {
        // When a patch registered through PatchProxy reports the call as supported, the whole
        // setup is skipped and the views stay unset.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 34437).isSupported) {
            return;
        }
        inflate(context, 2131690465, this);
        this.rightContainer = (LinearLayout) this.findViewById(2131170978);
        // rightContainer has to be looked up first, because setCouponRightView adds the new view
        // to it.
        this.setCouponRightView(this.createRightView(context));
        this.leftContainer = (LinearLayout) this.findViewById(2131168325);
        this.discountView = (ECDiscountView) this.findViewById(2131167753);
        this.textView = (TextView) this.findViewById(2131176123);
        this.leftContainer.setBackgroundResource(2130839392);

        // Day is tested first, then night, then event, with a fallback colour for anything else;
        // each branch gives the discount view and the text the same colour.
        if (LiveCommerceUtils.isDayTheme()) {
            int dayThemeTextColor = context.getResources().getColor(2131624953);
            this.discountView.setTextColor(dayThemeTextColor);
            this.textView.setTextColor(dayThemeTextColor);
        } else if (LiveCommerceUtils.isNightTheme()) {
            int nightThemeTextColor = context.getResources().getColor(2131624924);
            this.discountView.setTextColor(nightThemeTextColor);
            this.textView.setTextColor(nightThemeTextColor);
        } else if (LiveCommerceUtils.isEventTheme()) {
            int eventThemeTextColor = context.getResources().getColor(2131624925);
            this.discountView.setTextColor(eventThemeTextColor);
            this.textView.setTextColor(eventThemeTextColor);
        } else {
            int defaultTextColor = context.getResources().getColor(2131624942);
            this.discountView.setTextColor(defaultTextColor);
            this.textView.setTextColor(defaultTextColor);
        }

    }

    private void setCouponRightView(View rightView) {
        if (PatchProxy.proxy(new Object[]{rightView}, this, patchRedirect, false, 34436).isSupported) {
            return;
        }
        // -1 is MATCH_PARENT, so the subclass view fills the container in both directions; any
        // layout params it already had are replaced.
        rightView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.rightContainer.addView(rightView);
    }
}
