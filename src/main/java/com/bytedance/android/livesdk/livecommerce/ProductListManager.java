/*
 * Caches one process-wide promotion page fetched through ECLivePromotionManager and notifies
 * registered listeners when a fetch succeeds or fails. fetchProducts records the room, anchor and
 * shop ids. On success the page is cached, its two timing values are copied, and a positive
 * expireTime schedules refreshRunnable to fetch again with the saved ids. Polling is separate:
 * startPolling posts pollRunnable, which refetches only while hasError is set and isPaused is
 * clear, then reposts itself. Both timers run on a main-looper Handler, and reset cancels them.
 */
package com.bytedance.android.livesdk.livecommerce;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage;
import com.bytedance.android.livesdk.livecommerce.events.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表全局管理类
 *
 * <p>请求商品信息并缓存，供各个需要用它的地方使用；含定时刷新。</p>
 */

public class ProductListManager {
    private static ProductListManager instance;
    public PromotionPage productList;
    public String roomId;
    public String anchorId;
    public String shopId;
    public long refreshInterval;
    public List<ProductListListener> listeners = new ArrayList<>();
    public Handler mainHandler;
    /**
     * Gap in milliseconds between pollRunnable runs, taken from minRefreshGap; any value of zero
     * or less becomes 10000, i.e. 10 seconds.
     */
    public long pollInterval;

    private ProductListManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily builds the single instance; the second null check under the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static ProductListManager getInstance() {
        if (instance == null) {
            synchronized (ProductListManager.class) {
                if (instance == null) {
                    instance = new ProductListManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(ProductListListener listener) {
        listeners.add(listener);
    }

    public interface ProductListListener {
        void onProductsLoaded();

        void onProductsFailed(Throwable error);
    }

    public boolean isPaused;
    public boolean hasError;
    /**
     * Set while a request is outstanding, so overlapping fetchProducts calls are dropped rather
     * than sending a second request.
     */
    public boolean isFetching;

    public final void fetchProducts(String roomId, String anchorId, String shopId) {
        // Ids are saved before the in-flight check, so even a dropped call changes the ids that
        // later refreshes and polls use.
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.shopId = shopId;
        if (isFetching) {
            return;
        }
        isFetching = true;
        String params = TrackingUtils.getLiveListParams();
        ECLivePromotionManager.getInstance().fetchPromotions(roomId, anchorId, shopId, null, params, new Callback2() {
            @Override
            public final void onSuccess(Object result) {
                PromotionPage response = (PromotionPage) result;
                productList = response;
                hasError = false;
                isFetching = false;
                pollInterval = response.minRefreshGap;
                refreshInterval = response.expireTime;
                // For example, expireTime 30000 refetches after 30 seconds, and each successful
                // refetch schedules the next one.
                if (refreshInterval > 0) {
                    startRefreshTimer();
                }
                notifyProductsLoaded();
            }

            @Override
            public final void onError(Throwable error) {
                isFetching = false;
                // The previous productList is kept, but hasError makes isEmpty report true and
                // lets the next poll tick retry.
                hasError = true;
                notifyProductsFailed(error);
            }
        });
    }

    Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            fetchProducts(roomId, anchorId, shopId);
        }
    };
    public Runnable pollRunnable = new Runnable() {
        @Override
        public final void run() {
            // retry after a failed request, then schedule the next poll
            if (hasError && !isPaused) {
                fetchProducts(roomId, anchorId, shopId);
            }
            if (pollInterval <= 0) {
                pollInterval = 10000L;
            }
            // Reposting itself keeps polling alive until reset removes it.
            mainHandler.postDelayed(pollRunnable, pollInterval);
        }
    };

    /**
     * Installs a page obtained elsewhere; no request is made and no timer is started.
     */
    public final void setProductData(String roomId, String anchorId, String shopId, PromotionPage response) {
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.shopId = shopId;
        this.productList = response;
        this.hasError = false;
    }

    /**
     * Listeners are kept; removing both runnables cancels any pending refresh and poll.
     */
    public final void reset() {
        this.hasError = false;
        this.isFetching = false;
        this.isPaused = false;
        this.productList = null;
        this.roomId = null;
        this.anchorId = null;
        this.shopId = null;
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Reports true on error even when an older page is still cached, whereas hasProducts ignores
     * hasError.
     */
    public final boolean isEmpty() {
        return hasError || productList == null || productList.promotions.size() == 0;
    }

    public final boolean hasProducts() {
        return productList != null && productList.promotions.size() > 0;
    }

    private void startRefreshTimer() {
        mainHandler.removeCallbacks(refreshRunnable);
        if (refreshInterval > 0) {
            mainHandler.postDelayed(refreshRunnable, refreshInterval);
        }
    }

    private void notifyProductsLoaded() {
        for (ProductListListener listener : listeners) {
            listener.onProductsLoaded();
        }
    }

    private void notifyProductsFailed(Throwable error) {
        for (ProductListListener listener : listeners) {
            listener.onProductsFailed(error);
        }
    }

    public final void markFailed() {
        hasError = true;
    }

    public final void startPolling() {
        if (pollInterval <= 0) {
            pollInterval = 10000L;
        }
        mainHandler.postDelayed(pollRunnable, pollInterval);
    }
}
