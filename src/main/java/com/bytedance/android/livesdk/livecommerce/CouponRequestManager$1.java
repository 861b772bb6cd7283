package com.bytedance.android.livesdk.livecommerce;

import com.bytedance.android.livesdk.livecommerce.api2.ActionResponse;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;

import bolts.Continuation;
import bolts.Task;

/**
 * Result of sending a coupon to the room: the manager is idle again; on success the coupon is the
 * room's current one (shown to viewers) and the bind callback is told.
 */
public final class CouponRequestManager$1 implements Continuation<ActionResponse, Void> {
    final CouponRequestManager manager;
    final String roomId;
    final String metaId;
    final String shopId;
    final int selfShop;

    public CouponRequestManager$1(CouponRequestManager manager, String roomId, String metaId, String shopId, int selfShop) {
        this.manager = manager;
        this.roomId = roomId;
        this.metaId = metaId;
        this.shopId = shopId;
        this.selfShop = selfShop;
    }

    @Override
    public Void then(Task<ActionResponse> task) {
        manager.state = 1;
        if (task.isFaulted() || task.getResult() == null) {
            if (manager.bindCallback != null) {
                manager.bindCallback.onError(task.getError());
            }
            return null;
        }
        manager.roomId = roomId;
        manager.currentCouponId = metaId;
        CouponInfo coupon = ECLivePromotionManager.getInstance().distributeCouponManager.mPromotionRef;
        if (coupon != null && metaId != null && metaId.equals(coupon.metaId)) {
            coupon.isShow = 1;
            manager.currentCoupon = coupon;
        }
        if (manager.bindCallback != null) {
            manager.bindCallback.onSuccess(task.getResult());
        }
        return null;
    }
}
