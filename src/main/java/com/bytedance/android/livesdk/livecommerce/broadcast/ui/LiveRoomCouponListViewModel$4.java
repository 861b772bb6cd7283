package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.ActionResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Same outcome handling as LiveRoomCouponListViewModel$2$1: hide loading, forward success or
 * error, then drop pendingCallback. Both write the same field, so only the most recently stored
 * callback is held.
 */
public final class LiveRoomCouponListViewModel$4 implements Callback2 {
    public static ChangeQuickRedirect quickRedirect;
    final LiveRoomCouponListViewModel viewModel;

    LiveRoomCouponListViewModel$4(LiveRoomCouponListViewModel liveRoomCouponListViewModel) {
        this.viewModel = liveRoomCouponListViewModel;
    }

    @Override
    public final void onSuccess(Object o) {
        ActionResponse actionResponse = (ActionResponse) o;
        if (PatchProxy.proxy(new Object[]{actionResponse}, this, quickRedirect, false, 32936).isSupported) {
            return;
        }
        this.viewModel.getLoadingEvent().postValue(null);
        this.viewModel.onRequestSuccess();
        this.viewModel.pendingCallback = null;
    }

    @Override
    public final void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32935).isSupported) {
            return;
        }
        this.viewModel.getLoadingEvent().postValue(null);
        this.viewModel.onRequestError();
        this.viewModel.pendingCallback = null;
    }
}
