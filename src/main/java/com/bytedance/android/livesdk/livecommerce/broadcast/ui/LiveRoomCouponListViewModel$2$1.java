package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.ActionResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the applyCoupon result started by LiveRoomCouponListViewModel$2. Either outcome hides
 * loading, forwards to the view model and drops pendingCallback, so the view model holds it only
 * while the request is open.
 */
public final class LiveRoomCouponListViewModel$2$1 implements Callback2 {
    public static ChangeQuickRedirect quickRedirect;
    final LiveRoomCouponListViewModel$2 outer;

    LiveRoomCouponListViewModel$2$1(LiveRoomCouponListViewModel$2 liveRoomCouponListViewModel$2) {
        this.outer = liveRoomCouponListViewModel$2;
    }

    @Override
    public final void onSuccess(Object o) {
        ActionResponse actionResponse = (ActionResponse) o;
        if (PatchProxy.proxy(new Object[]{actionResponse}, this, quickRedirect, false, 32930).isSupported) {
            return;
        }
        this.outer.viewModel.getLoadingEvent().postValue(null);
        this.outer.viewModel.onRequestSuccess();
        this.outer.viewModel.pendingCallback = null;
    }

    @Override
    public final void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32929).isSupported) {
            return;
        }
        this.outer.viewModel.getLoadingEvent().postValue(null);
        this.outer.viewModel.onRequestError();
        this.outer.viewModel.pendingCallback = null;
    }
}
