package com.bytedance.android.livesdk.livecommerce;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.EventReportRequest;
import com.bytedance.android.livesdk.livecommerce.api.ProductListRequest;
import com.bytedance.android.livesdk.livecommerce.api.PromotionListRequest;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage;
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownDispatcher;
import com.bytedance.android.livesdkapi.service.commerce.TrackingParamsProvider;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bolts.Task;

/**
 * The live room's commerce hub: fetches the room's promotions, holds the coupon being distributed
 * and the host's live service, and closes the commerce pages when the room goes away.
 */
public class ECLivePromotionManager {
    public static ChangeQuickRedirect quickRedirect;
    private static final ECLivePromotionManager INSTANCE = new ECLivePromotionManager();

    /** The host's live service, giving the tracking parameters of commerce events. */
    public LiveService liveService;
    public final DistributeCouponManager distributeCouponManager = new DistributeCouponManager();
    /** One per-second tick shared by the flash sale, SKU dialog and popup card countdowns. */
    public final CountdownDispatcher countdownDispatcher = new CountdownDispatcher();
    /** The coupon the anchor sends to the room. */
    public final CouponRequestManager couponRequestManager = new CouponRequestManager();
    /** The flash product's category page, set by the host. */
    public String url;
    /** The anchor's flash-buy creation page (a web page), set by the host. */
    public String liveFlashBuyUrl;
    /** The product coupon sheet's container page; empty, the native sheet shows. */
    public String couponListUrl;
    /** Product sheets as bottom sheets (full-screen rooms) rather than the plain dialog, set by the host. */
    public boolean bottomSheetMode;
    public boolean fullScreen;
    /** Flash-sale (seckill) countdowns shown; the host turns them off. */
    public boolean seckillActive = true;
    /** The products whose live updates (stock, campaigns) a page wants. */
    public final DataManager dataManager = new DataManager();
    private final List<CloseListener> closeListeners = new CopyOnWriteArrayList<>();

    public interface LiveService {
        TrackingParamsProvider getTrackingParamsProvider();
    }

    public interface CloseListener {
        void onClose();
    }

    /** The coupon the anchor is about to distribute. */
    public static final class DistributeCouponManager {
        public CouponInfo mPromotionRef;
    }

    /** Keys of the products whose live updates are wanted. */
    public static final class DataManager {
        private final java.util.Set<String> keys = new java.util.concurrent.CopyOnWriteArraySet<>();

        public void register(String key) {
            if (key != null) {
                keys.add(key);
            }
        }

        public void unregister(String key) {
            if (key != null) {
                keys.remove(key);
            }
        }

        public boolean isRegistered(String key) {
            return key != null && keys.contains(key);
        }
    }

    public static ECLivePromotionManager getInstance() {
        return INSTANCE;
    }

    public void addCloseListener(CloseListener listener) {
        closeListeners.add(listener);
    }

    public void removeCloseListener(CloseListener listener) {
        closeListeners.remove(listener);
    }

    /** Closes every open commerce page (e.g. the room ended). */
    public void closeAll() {
        for (CloseListener listener : closeListeners) {
            listener.onClose();
        }
        closeListeners.clear();
    }

    /**
     * Enters the room's shop and hands its promotions to the callback on the main thread.
     */
    public void fetchPromotions(String roomId, String anchorId, String shopId, String secAnchorId, String entranceInfo, Callback2 callback) {
        CouponApi.enterRoom(anchorId, secAnchorId, roomId, entranceInfo, true).continueWith(task -> {
            if (task.isFaulted() || task.getResult() == null) {
                callback.onError(task.getError() != null ? task.getError() : new IllegalStateException("no promotions"));
            } else {
                callback.onSuccess(task.getResult());
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Reloads the room's product list (after the anchor changed it). */
    public void refreshPromotion(String roomId, String shopId) {
        ProductListManager products = ProductListManager.getInstance();
        products.fetchProducts(roomId, products.anchorId, shopId);
    }

    /** A page of the room's coupons for the anchor, handed to the callback on the main thread. */
    public void requestAnchorCoupons(String roomId, int page, Callback2 callback) {
        CouponApi.request("ttlive_anchor_coupons", new ProductListRequest(roomId, page)).continueWith(task -> {
            if (task.isFaulted() || task.getResult() == null) {
                callback.onError(task.getError() != null ? task.getError() : new IllegalStateException("no coupons"));
            } else {
                callback.onSuccess(task.getResult());
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** The promotion's price campaigns (flash sales), handed to the callback on the main thread. */
    public void fetchCampaigns(String promotionId, Callback2 callback) {
        CouponApi.request("ttlive_campaigns", new PromotionListRequest(promotionId)).continueWith(task -> {
            if (task.isFaulted() || task.getResult() == null) {
                callback.onError(task.getError() != null ? task.getError() : new IllegalStateException("no campaigns"));
            } else {
                callback.onSuccess(task.getResult());
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    public boolean isBottomSheetMode() {
        return bottomSheetMode;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isSeckillActive() {
        return seckillActive;
    }

    /**
     * Reports the viewer's opening of a product's details (event type 3) to the e-commerce
     * backend; the reply, whatever its status, is handed to the callback on the main thread.
     */
    public void purchase(String authorId, String couponText, String roomId, String promotionId, String carrierType,
            Callback2<ResultResponse> callback) {
        Task.callInBackground(() -> new EventReportRequest(roomId, 3, authorId, null, promotionId, null).call().data)
                .continueWith(task -> {
                    if (task.isFaulted() || task.getResult() == null) {
                        callback.onError(task.getError() != null ? task.getError() : new IllegalStateException("no reply"));
                    } else {
                        ResultResponse response = new ResultResponse();
                        response.statusCode = task.getResult().statusCode;
                        response.statusMessage = task.getResult().statusMessage;
                        callback.onSuccess(response);
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    public String getLiveFlashBuyUrl() {
        return liveFlashBuyUrl;
    }

    /** An ad-style event (category, tag, label and its extra fields) through the live SDK's analytics. */
    public void trackEvent(String category, String tag, String label, org.json.JSONObject extra) {
        java.util.Map<String, String> values = new java.util.HashMap<>();
        values.put("category", category);
        values.put("tag", tag);
        values.put("label", label);
        java.util.Iterator<String> keys = extra == null ? null : extra.keys();
        while (keys != null && keys.hasNext()) {
            String key = keys.next();
            values.put(key, extra.optString(key));
        }
        com.bytedance.android.livesdk.log.Analytics.getInstance().logEvent(tag, values);
    }
}
