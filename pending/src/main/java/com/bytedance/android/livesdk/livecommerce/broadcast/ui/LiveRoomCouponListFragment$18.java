/*
 * Converts the content view's measured height, scaled by the fragment's height ratio, into a sheet
 * height for the height controller; the measured height is zero until the view has been measured.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LiveRoomCouponListFragment$18 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void run() {
        // When a Robust patch handles this method, the original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32898)
            .isSupported) {
            return;
        }
        // A detached fragment has no context, so no height is converted or set.
        if (fragment.getContext() == null) {
            return;
        }
        int containerViewHeight = LiveCommerceUtils.convertHeight(fragment.getContext(), fragment.contentView.getMeasuredHeight(), fragment.getHeightRatio(), 1.0F);
        fragment.sheetHeightController.setHeight(containerViewHeight);
    }

    LiveRoomCouponListFragment$18(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
