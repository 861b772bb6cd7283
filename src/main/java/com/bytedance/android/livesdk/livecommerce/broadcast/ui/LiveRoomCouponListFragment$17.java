package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.bytedance.android.livesdk.livecommerce.view.BaseScrollCouponLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards a bind click from the scroll coupon layout to the view model.
 */
public final class LiveRoomCouponListFragment$17 implements BaseScrollCouponLayout.OnBindCouponClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onBindCouponClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32897)
            .isSupported) {
            return;
        }
        // The view model receives the fragment's manager and uses it to show the bind dialog.
        fragment.viewModel.showBindDialog(fragment.getFragmentManager());
    }

    LiveRoomCouponListFragment$17(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
