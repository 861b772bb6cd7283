package com.bytedance.android.livesdk.livecommerce;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.ProductRequest;
import com.bytedance.android.livesdk.livecommerce.api2.ActionResponse;
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

import bolts.Continuation;
import bolts.Task;

/**
 * The coupon the anchor sends to the room's viewers: one request at a time (state 1 idle, 2 busy),
 * the coupon being sent and the callbacks told of the set / stop results.
 */
public class CouponRequestManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int state = 1;
    /** 2 once the room is live: a coupon chosen before is then applied. */
    public int liveStatus;
    public CouponInfo currentCoupon;
    public String currentCouponId;
    public String roomId;
    public Callback2 bindCallback;
    public WeakReference<Callback2> unbindCallbackRef;

    public void setBindCallback(Callback2 callback) {
        bindCallback = callback;
    }

    public void setCurrentCouponId(String couponId) {
        currentCouponId = couponId;
    }

    /** Sends the chosen coupon to the room now that it is live; nothing while a request runs. */
    public void applyCoupon(Callback2 callback) {
        if (state != 1 || currentCouponId == null || roomId == null) {
            callback.onError(new IllegalStateException("no coupon to apply"));
            return;
        }
        state = 2;
        bindCallback = callback;
        CouponApi.request("ttlive_live_author_setcoupon", new ProductRequest(roomId, currentCouponId))
                .continueWith(new SetCouponContinuation(this, roomId, currentCouponId, null, 0), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Result of sending a coupon to the room: the manager is idle again; on success the coupon is the
     * room's current one (shown to viewers) and the bind callback is told.
     */
    public static final class SetCouponContinuation implements Continuation<ActionResponse, Void> {
        final CouponRequestManager manager;
        final String roomId;
        final String metaId;
        final String shopId;
        final int selfShop;

        public SetCouponContinuation(CouponRequestManager manager, String roomId, String metaId, String shopId, int selfShop) {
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

    /**
     * Result of stopping the room's coupon: the manager is idle again; on success no coupon is sent
     * any more. The stop callback (held weakly) is told.
     */
    public static final class StopCouponContinuation implements Continuation<ResultResponse, Void> {
        final CouponRequestManager manager;

        public StopCouponContinuation(CouponRequestManager manager) {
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
}
