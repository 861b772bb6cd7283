package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that asks the view model to bind a coupon. A redirect registered in
 * changeQuickRedirect can take over the whole click first.
 */
public final class LiveRoomCouponListFragment$1 implements android.view.View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32883)
            .isSupported) {
            return;
        }
        LiveRoomCouponListViewModel viewModel = fragment.viewModel;
        // bindCoupon runs only if no redirect registered on the view model handles this call.
        if (!PatchProxy.proxy(new Object[0], viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32953)
            .isSupported) {
            viewModel.bindCoupon();
        }
    }

    LiveRoomCouponListFragment$1(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
