package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Scrolls the coupon list to the index the view model publishes.
 */
public class LiveRoomCouponListFragment$10 implements Observer<Integer> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(Integer cardIndex) {
        if (PatchProxy.proxy(new Object[]{cardIndex}, this, changeQuickRedirect, false, 32884)
            .isSupported) {
            return;
        }
        // A null value carries no index and is ignored. Negative indexes are also dropped below.
        if (cardIndex == null) {
            return;
        }
        int position = cardIndex;
        if (!PatchProxy.proxy(new Object[]{position}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32920)
            .isSupported && position >= 0) {
            // Posted to the RecyclerView so the scroll runs after any pending layout of newly set
            // items.
            fragment.recyclerView.post(new LiveRoomCouponListFragment$4(fragment, position));
        }
    }

    LiveRoomCouponListFragment$10(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
