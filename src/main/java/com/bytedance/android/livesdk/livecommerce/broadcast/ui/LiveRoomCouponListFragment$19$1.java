package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Callback from a coupon reload that found nothing to show.
 */
public final class LiveRoomCouponListFragment$19$1 implements LiveRoomCouponListViewModel.OnCouponTextListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void showEmptyCouponText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32899)
            .isSupported) {
            return;
        }
        // Sets the same text the outer listener shows when the view model has no coupons.
        outer.fragment.statusText.setText(outer.fragment.getContext().getString(2131562406));
    }

    LiveRoomCouponListFragment$19$1(LiveRoomCouponListFragment$19 livecommercebroadcastuiliveroomcouponlistfragment$19) {
        this.outer = livecommercebroadcastuiliveroomcouponlistfragment$19;
    }

    // instance variable
    final LiveRoomCouponListFragment$19 outer;
}
