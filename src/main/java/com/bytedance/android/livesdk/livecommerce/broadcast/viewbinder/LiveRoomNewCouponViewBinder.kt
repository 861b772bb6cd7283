/*
 * Binds CouponInfo items in a multitype list to a coupon card. onCreateViewHolder builds an
 * ItemViewHolder, which inflates the card layout and attaches a coupon handler to it.
 * onBindViewHolder passes each item to that layout. The optional CouponCallback is handed to every
 * holder, which keeps it as a field. Each method first lets PatchProxy take over the call when it
 * reports support.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder

import android.os.Bundle
import com.bytedance.android.livesdk.livecommerce.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder
import com.bytedance.android.livesdk.livecommerce.view.coupon.ECNewCouponLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveRoomNewCouponViewBinder(private val callback: LiveRoomNewCouponViewBinder.CouponCallback?) : ItemViewBinder<CouponInfo, LiveRoomNewCouponViewBinder.ItemViewHolder>() {
    /**
     * The inflater argument is not used; the holder inflates from the parent's context instead.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val result = PatchProxy.proxy(arrayOf(inflater, parent), this, changeQuickRedirect, false, 33177)
        return if (result.isSupported) {
            result.result as ItemViewHolder
        } else ItemViewHolder(parent, callback)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: CouponInfo, position: Int, total: Int) {
        if (PatchProxy.proxy(arrayOf(holder, item, position, total), this, changeQuickRedirect, false, 33176).isSupported) {
            return
        }
        holder.bind(item)
    }

    /**
     * Actions from a coupon card; a holder stores it as given, and it may be null.
     */
    interface CouponCallback {
        val couponTitle: String
        fun onViewClick(view: View)
        fun onCouponAction(extraData: Bundle, item: Boolean, type: Int)
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the item view itself.
     */
    class ItemViewHolder(parentView: ViewGroup, callback: CouponCallback?) : RecyclerView.ViewHolder(LayoutInflater.from(parentView.context).inflate(R.layout.item_new_live_room_coupon, parentView, false)) {
        val callback: CouponCallback? = callback
        var couponLayout: ECNewCouponLayout = itemView.findViewById(R.id.ec_coupon_layout)
        fun bind(coupon: CouponInfo) {
            if (PatchProxy.proxy(arrayOf(coupon), this, changeQuickRedirect, false, 33175).isSupported) {
                return
            }
            couponLayout.bind(coupon)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Runs after the couponLayout initializer above, so the layout already exists when the
         * handler, which gets this holder, is set.
         */
        init {
            couponLayout.setCouponHandler(ItemViewHolderCouponHandler(this))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
