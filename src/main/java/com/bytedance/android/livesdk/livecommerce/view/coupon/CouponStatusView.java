/*
 * Shows one coupon's title, subtitle, price, description, total and remaining counts, along with a
 * status area whose state depends on the coupon. The constructor inflates the layout, looks up
 * each child view and colours them by theme. bindCoupon then fills the views and wires the status
 * area's click to the CouponDepend set through setDepend. The depend is read when bindCoupon runs
 * and again at each click. It should therefore be set before binding for the shop id and the
 * one-time end guide to apply.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.util.PreferenceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECHostDistributeCouponStatusLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CouponStatusView extends FrameLayout implements CouponBindable {
    public static ChangeQuickRedirect patchRedirect;
    private RelativeLayout container;
    private TextView titleView;
    private TextView subtitleView;
    private ECHostDistributeCouponStatusLayout statusLayout;

    private TextView validityView;

    private TextView priceView;
    private TextView descriptionView;
    private TextView quantityView;
    private TextView remainingView;

    /**
     * Callbacks supplied by the host: the shop id that steers the button state, a hook for the
     * one-time end guide, and the handler for a distribute click.
     */
    public interface CouponDepend {
        void onEndGuideShown(View endGuideStatusView);

        String getShopId();

        void onDistributeCoupon(Bundle bundle, boolean isShopCoupon, int couponType);
    }

    public CouponDepend depend;

    public CouponStatusView(Context context) {
        super(context);
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 34451).isSupported) {
            return;
        }
        inflate(context, 2131690467, this);
        this.container = (RelativeLayout) this.findViewById(2131173513);
        this.titleView = (TextView) this.findViewById(2131176114);
        this.subtitleView = (TextView) this.findViewById(2131176731);
        this.statusLayout = (ECHostDistributeCouponStatusLayout) this.findViewById(2131167754);


        this.validityView = (TextView) this.findViewById(2131176179);

        this.remainingView = (TextView) this.findViewById(2131176120);
        this.priceView = (TextView) this.findViewById(2131176899);
        this.descriptionView = (TextView) this.findViewById(2131176118);
        this.quantityView = (TextView) this.findViewById(2131175964);

        // Only the colours differ between themes; the two background drawables are the same in
        // every branch. Day wins over night, night over event, and anything else falls back to the
        // default colours.
        if (LiveCommerceUtils.isDayTheme()) {
            applyTheme(2130839393, 2130839391, context.getResources().getColor(2131624953), context.getResources().getColor(2131624898), context.getResources().getColor(2131624901));
        } else if (LiveCommerceUtils.isNightTheme()) {
            applyTheme(2130839393, 2130839391, context.getResources().getColor(2131624924), context.getResources().getColor(2131624829), context.getResources().getColor(2131624869));
        } else if (LiveCommerceUtils.isEventTheme()) {
            applyTheme(2130839393, 2130839391, context.getResources().getColor(2131624919), context.getResources().getColor(2131624846), context.getResources().getColor(2131624858));
        } else {
            applyTheme(2130839393, 2130839391, context.getResources().getColor(2131624942), context.getResources().getColor(2131624887), context.getResources().getColor(2131624895));
        }
    }

    private void applyTheme(int containerBackground, int titleViewBackground, int titleTextColor, int subtitleTextColor, int descriptionTextColor) {
        if (PatchProxy.proxy(new Object[]{2130839393, 2130839391, Integer.valueOf(titleTextColor), Integer.valueOf(subtitleTextColor), Integer.valueOf(descriptionTextColor)}, this, patchRedirect, false, 34450).isSupported) {
            return;
        }
        this.container.setBackgroundResource(2130839393);
        this.titleView.setBackgroundResource(2130839391);
        // The title colour is shared with the validity text, and the description colour with
        // price, quantity and remaining, so one theme change reaches all of them.
        this.titleView.setTextColor(titleTextColor);
        this.validityView.setTextColor(titleTextColor);
        this.subtitleView.setTextColor(subtitleTextColor);
        this.priceView.setTextColor(descriptionTextColor);
        this.descriptionView.setTextColor(descriptionTextColor);
        this.quantityView.setTextColor(descriptionTextColor);
        this.remainingView.setTextColor(descriptionTextColor);
    }

    @Override
    public final void bindCoupon(final CouponInfo coupon) {
        // Returns with nothing changed when a patch handles the call, when coupon is null, or when
        // there is no context to read resources from.
        if (PatchProxy.proxy(new Object[]{coupon}, this, patchRedirect, false, 34452).isSupported || coupon == null || this.getContext() == null) {
            return;
        }
        this.titleView.setText(coupon.title);
        this.subtitleView.setText(coupon.subtitle);
        // priceType 1 shows the supplied text as is; any other value formats priceValue through a
        // string resource.
        if (coupon.priceType == 1) {
            this.priceView.setText(coupon.priceText);
        } else {
            this.priceView.setText(this.getContext().getResources().getString(2131562446, new Object[]{coupon.priceValue}));
        }

        //描述
        this.descriptionView.setText(coupon.description);
        //总量
        this.quantityView.setText(this.getContext().getResources().getString(2131562295, new Object[]{coupon.totalCount}));
        //剩余
        this.remainingView.setText(this.getContext().getResources().getString(2131562296, new Object[]{Integer.valueOf(coupon.remainingCount)}));

        // shopId stays null without a depend, which flips the flag passed to showDistributeButton
        // and, further down, keeps a distributable coupon with stock left at full opacity.
        String shopId = null;
        if (this.depend != null) {
            shopId = this.depend.getShopId();
        }

        //right status layout
        if (coupon.status == 1) {
            // Status 1 shows the validity line and a distribute button whose flag is true when a
            // shop id exists; the other branch passes the opposite test.
            this.validityView.setVisibility(VISIBLE);
            this.statusLayout.showDistributeButton(this.getContext().getString(2131562317), shopId != null);

            if (this.depend != null) {
                // The end guide is shown at most once per stored preference: the flag is written
                // only after onEndGuideShown returns, and only when a depend exists.
                if (!PreferenceUtils.getBoolean(this.getContext(), "ec_coupon_end_guide")) {
                    this.depend.onEndGuideShown(this.statusLayout);
                    PreferenceUtils.putBoolean(this.getContext(), "ec_coupon_end_guide", true);
                }
            }
        } else {
            // Any other status hides validity and picks one of three states: unavailable when not
            // distributable, sold out when remainingCount is zero or negative, otherwise the
            // distribute button.
            this.validityView.setVisibility(GONE);
            this.statusLayout.setVisibility(VISIBLE);
            if (coupon.distributable) {
                if (coupon.remainingCount <= 0) {
                    this.statusLayout.showSoldOut();
                } else {
                    this.statusLayout.showDistributeButton(this.getContext().getResources().getString(2131562307), shopId == null);
                }
            } else {
                this.statusLayout.showUnavailable();
            }
        }

        //领取按钮监听事件
        this.statusLayout.setDistributeClickListener(new ECHostDistributeCouponStatusLayout.DistributeClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onDistributeClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34449).isSupported) {
                    return;
                }

                // depend is read at click time rather than at bind time, so a later setDepend
                // still receives clicks; the bundle carries the coupon captured by this bind.
                if (depend != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("meta_id", coupon.metaId);
                    bundle.putString("shop_id", coupon.shopId);
                    bundle.putInt("self_shop", coupon.selfShop);
                    CouponDepend coupondepend = depend;
                    // True only for status 0, so a status 1 coupon passes false.
                    boolean isShopCoupon = coupon.status == 0;
                    coupondepend.onDistributeCoupon(bundle, isShopCoupon, coupon.couponType);
                }
            }
        });
        // Reset to full first because an earlier bindCoupon on this view may have left it at 0.5.
        this.statusLayout.setDistributeCouponButtonAlpha(1.0F);
        // The button stays at 1.0 only when the coupon is distributable, remainingCount is not 0,
        // and either no shop id is known, the shop id equals metaId, or the theme is neither day
        // nor night. For example, a distributable coupon with 5 left, shop id "a" and metaId "b"
        // under the day theme falls through and is dimmed to 0.5; a coupon that is not
        // distributable is always dimmed.
        if (coupon.distributable && coupon.remainingCount != 0) {
            if (shopId == null
                    || shopId.equals(coupon.metaId)
                    || !LiveCommerceUtils.isDayTheme()
                    && !LiveCommerceUtils.isNightTheme()) {
                return;
            }
        }

        this.statusLayout.setDistributeCouponButtonAlpha(0.5F);
    }

    /**
     * Does not rebind; set it before bindCoupon so the shop id and end guide use it.
     */
    public final void setDepend(CouponDepend depend) {
        this.depend = depend;
    }
}
