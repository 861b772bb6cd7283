package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shows the end-coupon bubble under the view the view model publishes.
 */
public class LiveRoomCouponListFragment$13 implements Observer<View> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32887)
            .isSupported) {
            return;
        }
        // Null means there is no target view to anchor to.
        if (view == null)
            return;
        if (!PatchProxy.proxy(new Object[]{view}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32924)
            .isSupported) {
            // Posted on that view so its position is read after layout, not before it.
            view.post(new LiveRoomCouponListFragment$2(fragment, view));
        }
    }

    LiveRoomCouponListFragment$13(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
