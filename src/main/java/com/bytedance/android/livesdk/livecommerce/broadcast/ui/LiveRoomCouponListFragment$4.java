package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Scrolls so the given item sits flush with the top edge of the list.
 */
public final class LiveRoomCouponListFragment$4 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32893)
            .isSupported) {
            return;
        }
        // Offset 0 aligns the item's top with the list start. The caller has already rejected
        // negative positions.
        fragment.layoutManager.scrollToPositionWithOffset(position, 0);
    }

    LiveRoomCouponListFragment$4(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, int i) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        this.position = i;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
    final int position;
}
