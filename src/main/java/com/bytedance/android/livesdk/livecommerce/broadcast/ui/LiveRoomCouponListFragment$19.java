package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.multitype.BaseMultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.multitype.MultiTypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs when the adapter reports an empty list, and picks the status text.
 */
public final class LiveRoomCouponListFragment$19 implements BaseMultiTypeAdapter.OnEmptyListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onCouponListEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32900)
            .isSupported) {
            return;
        }
        // A detached fragment has no context to read strings from, so nothing changes.
        if (fragment.getContext() == null) {
            return;
        }
        // When the view model has coupons, show one text and request the anchor coupons again with
        // roomId and loadParams. The listener swaps in the empty text if that reload reports none.
        if (fragment.viewModel.hasCoupons) {
            fragment.statusText.setText(fragment.getContext().getString(2131562362));
            LiveRoomCouponListViewModel viewModel = fragment.viewModel;
            MultiTypeAdapter adapter = fragment.adapter;
            LiveRoomCouponListFragment$19$1 listener = new LiveRoomCouponListFragment$19$1(this);
            if (!PatchProxy.proxy(new Object[]{adapter, listener}, viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32946)
                .isSupported) {
                ECLivePromotionManager.getInstance().requestAnchorCoupons(viewModel.roomId, viewModel.nextPage,
                    new LiveRoomCouponListViewModel.NextPageCallback(viewModel, listener));
            }
        } else {
            // No coupons at all: show the empty text directly.
            fragment.statusText.setText(fragment.getContext().getString(2131562406));
        }
    }

    LiveRoomCouponListFragment$19(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
