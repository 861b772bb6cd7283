package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.bytedance.android.livesdk.livecommerce.CouponRequestManager;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stored in cancelCallback. On success it clears the current coupon. On error it only hides
 * loading and resets guideText.
 */
public final class LiveRoomCouponListViewModel$3 implements Callback2 {
    public static ChangeQuickRedirect quickRedirect;
    final LiveRoomCouponListViewModel viewModel;

    LiveRoomCouponListViewModel$3(LiveRoomCouponListViewModel liveRoomCouponListViewModel) {
        this.viewModel = liveRoomCouponListViewModel;
    }

    @Override
    public final void onSuccess(Object o) {
        ResultResponse resultResponse = (ResultResponse) o;
        if (PatchProxy.proxy(new Object[]{resultResponse}, this, quickRedirect, false, 32933).isSupported) {
            return;
        }
        this.viewModel.getLoadingEvent().postValue(null);
        LiveRoomCouponListViewModel liveRoomCouponListViewModel = this.viewModel;
        // Clear the current coupon
        if (!PatchProxy.proxy(new Object[0], liveRoomCouponListViewModel, LiveRoomCouponListViewModel.changeQuickRedirect,
                false, 32961).isSupported) {
            // guideText is reset on both outcomes.
            liveRoomCouponListViewModel.guideText = null;
            CouponRequestManager couponRequestManager = ECLivePromotionManager.getInstance().couponRequestManager;
            CouponInfo currentCoupon = couponRequestManager.currentCoupon;
            if (currentCoupon != null) {
                // isShow is set to 0 on the shared CouponInfo before the manager drops it, so
                // other holders of that object see 0.
                currentCoupon.isShow = 0;
                couponRequestManager.currentCoupon = null;
            }
            // On success the loading event is posted twice, once above and once here.
            liveRoomCouponListViewModel.getLoadingEvent().postValue(null);
            liveRoomCouponListViewModel.getUpdateEvent().postValue(null);
        }
        // Cleared last, after the coupon state has been updated.
        this.viewModel.cancelCallback = null;
    }

    @Override
    public final void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32934).isSupported) {
            return;
        }
        this.viewModel.getLoadingEvent().postValue(null);
        this.viewModel.guideText = null;
        this.viewModel.cancelCallback = null;
    }
}
