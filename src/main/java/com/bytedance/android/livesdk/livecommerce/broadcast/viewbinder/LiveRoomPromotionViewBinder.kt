/*
 * Binds each PromotionInfo into a product row and wires its button to the view model's explain
 * call. On every bind, the row compares its promotionId with the promotion store's selectedId to
 * decide whether it is the one being explained. Both the button label and the flag passed to
 * explain follow that comparison.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListViewModel
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder

/**
 * The anchor's product row: rank, title, price, and a button that explains the product on stream
 * (or stops explaining the one being explained).
 */
class LiveRoomPromotionViewBinder(private val viewModel: LiveRoomPromotionListViewModel) :
    ItemViewBinder<PromotionInfo, LiveRoomPromotionViewBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val index: TextView = view.findViewById(R.id.ec_promotion_index)
        val title: TextView = view.findViewById(R.id.ec_promotion_title)
        val price: TextView = view.findViewById(R.id.ec_promotion_price)
        val action: TextView = view.findViewById(R.id.ec_promotion_action)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder =
        ViewHolder(layoutInflater.inflate(R.layout.ec_item_live_promotion, viewGroup, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PromotionInfo, position: Int, count: Int) {
        // Position is zero-based, so the first row shows rank 1.
        holder.index.text = (position + 1).toString()
        holder.title.text = item.title
        holder.price.text = item.priceText
        // A null promotionId never matches, so such a row always offers explain, even when
        // selectedId is also null.
        val explaining = item.promotionId != null && item.promotionId == viewModel.promotionStore.selectedId
        holder.action.setText(if (explaining) R.string.ec_promotion_explain_stop else R.string.ec_promotion_explain)
        // The listener captures explaining as it was at bind time, so the row must be rebound
        // after selectedId changes for a tap to pass the current state.
        holder.action.setOnClickListener { viewModel.explain(it.context, item, explaining) }
    }
}
