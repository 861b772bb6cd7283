package com.bytedance.android.livesdk.livecommerce;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse;

import bolts.Continuation;
import bolts.Task;

/**
 * Result of stopping the room's coupon: the manager is idle again; on success no coupon is sent
 * any more. The stop callback (held weakly) is told.
 */
public final class CouponRequestManager$2 implements Continuation<ResultResponse, Void> {
    final CouponRequestManager manager;

    public CouponRequestManager$2(CouponRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public Void then(Task<ResultResponse> task) {
        manager.state = 1;
        Callback2 callback = manager.unbindCallbackRef == null ? null : manager.unbindCallbackRef.get();
        if (task.isFaulted() || task.getResult() == null) {
            if (callback != null) {
                callback.onError(task.getError());
            }
            return null;
        }
        manager.currentCouponId = null;
        if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
