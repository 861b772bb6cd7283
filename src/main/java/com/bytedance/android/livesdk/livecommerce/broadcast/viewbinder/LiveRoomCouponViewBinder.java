/*
 * Binds CouponInfo items into RecyclerView rows. onCreateViewHolder builds an ItemViewHolder that
 * inflates the coupon row and wires its ECCouponLayout1 to the binder's CouponCallback, and
 * onBindViewHolder passes each item through bindData to the layout's bindCoupon. Coupon
 * distribution results and room-id requests from the layout go to that callback, and a null
 * callback is tolerated.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder;
import com.bytedance.android.livesdk.livecommerce.util.ECExchangeCouponUtils;
import com.bytedance.android.livesdk.livecommerce.view.coupon.ECCouponLayout1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LiveRoomCouponViewBinder extends ItemViewBinder<CouponInfo, LiveRoomCouponViewBinder.ItemViewHolder> {

    /**
     * Robust patch hook: each PatchProxy.proxy call below lets an installed patch take over the
     * method, which then returns early, with the patch's result where the method returns a value.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Shared by every holder this binder creates and may be null, so holders check it before each
     * use.
     */
    private CouponCallback callback;

    public LiveRoomCouponViewBinder(CouponCallback callback) {
        this.callback = callback;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, this, redirect, false, 33170);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }

        // The holder inflates its own layout from the parent's context and keeps the binder's
        // callback so distribution results reach the owner.
        return new LiveRoomCouponViewBinder.ItemViewHolder(parent, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, @NonNull final CouponInfo item, final int position, final int totalCount) {
        if (PatchProxy.proxy(new Object[]{holder, item, position, totalCount}, this, redirect, false, 33171).isSupported) {
            return;
        }

        holder.bindData(item);
    }



    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect redirect;

        /**
         * Found in init; bindData relies on it being set by then.
         */
        ECCouponLayout1 couponLayout;
        public CouponCallback callback;

        public ItemViewHolder(ViewGroup parent, CouponCallback callback) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.houyi_item_live_coupon_view, parent, false));
            this.callback = callback;
            // init reads itemView, so it can only run after super has stored the inflated view.
            init();
        }

        void init() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 33169).isSupported) {
                return;
            }
            couponLayout = itemView.findViewById(R.id.coupon_view);
            couponLayout.setDistributeCouponHandler(new ECExchangeCouponUtils.DistributeCouponCallback() {
                @Override
                public void onDistributeResult(Bundle bundle, boolean result, int status) {
                    // With no callback the distribution result is dropped.
                    if (callback != null) {
                        callback.onDistributeResult(bundle, result, status);
                    }
                }

                @Override
                public String getRoomId() {
                    if (callback != null) {
                        return callback.getRoomId();
                    }
                    // With no callback the layout receives a null room id.
                    return null;
                }
            });
        }

        public void bindData(CouponInfo item) {
            if (PatchProxy.proxy(new Object[]{item}, this, redirect, false, 33168).isSupported) {
                return;
            }
            couponLayout.bindCoupon(item);
        }
    }


    /**
     * Implemented by the owner of the list; getRoomId and onDistributeResult are reached through
     * the coupon layout's distribute handler.
     */
    public interface CouponCallback {
        String getRoomId();

        void onDistributeResult(Bundle params, boolean hasCoupon, int errorCode);

        void onCouponViewClick(View view);
    }


}
