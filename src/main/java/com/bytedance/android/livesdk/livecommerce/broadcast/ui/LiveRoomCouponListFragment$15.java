package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Negative button of the bind confirmation dialog.
 */
public final class LiveRoomCouponListFragment$15 implements android.content.DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 32895)
            .isSupported) {
            return;
        }
        // Dismisses, then tells the view model. A cancel reaches the same view model call through
        // the cancel listener, so both ways of leaving end alike.
        dialog.dismiss();
        fragment.viewModel.onDialogDismiss();
    }

    LiveRoomCouponListFragment$15(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
