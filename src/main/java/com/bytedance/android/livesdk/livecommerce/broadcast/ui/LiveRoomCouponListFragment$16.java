package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Cancel listener for the confirmation dialog.
 */
public final class LiveRoomCouponListFragment$16 implements android.content.DialogInterface.OnCancelListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 32896)
            .isSupported) {
            return;
        }
        // No dismiss call here, because a cancelled dialog is already closing. Only the view model
        // is told.
        fragment.viewModel.onDialogDismiss();
    }

    LiveRoomCouponListFragment$16(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
