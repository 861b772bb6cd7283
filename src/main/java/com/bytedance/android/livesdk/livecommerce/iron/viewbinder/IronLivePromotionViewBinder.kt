/*
 * Fills a product row from the item and the view model. The holder finds its four text views once
 * per inflated row. Each bind then writes the rank, title and price text, decides whether the
 * product is sold out (which sets both the button text and whether it is enabled), and sends taps
 * to the view model's buy.
 */
package com.bytedance.android.livesdk.livecommerce.iron.viewbinder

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
 * The viewer's product row: rank, title, price and a buy button (off while sold out).
 */
class IronLivePromotionViewBinder(private val viewModel: LiveRoomPromotionListViewModel) :
    ItemViewBinder<PromotionInfo, IronLivePromotionViewBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val index: TextView = view.findViewById(R.id.ec_promotion_index)
        val title: TextView = view.findViewById(R.id.ec_promotion_title)
        val price: TextView = view.findViewById(R.id.ec_promotion_price)
        val action: TextView = view.findViewById(R.id.ec_promotion_action)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder =
        ViewHolder(layoutInflater.inflate(R.layout.ec_item_live_promotion, viewGroup, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PromotionInfo, position: Int, count: Int) {
        // Positions start at 0, so the first row reads 1.
        holder.index.text = (position + 1).toString()
        holder.title.text = item.title
        holder.price.text = item.priceText
        // Sold out at stock 0 or less, or when the id parses as a number found in the store's
        // sold-out set. A null or non-numeric id yields null, which == true counts as not sold
        // out.
        val soldOut = item.stock <= 0 || item.promotionId?.toLongOrNull()?.let { it in viewModel.promotionStore.soldOut } == true
        holder.action.setText(if (soldOut) R.string.ec_promotion_sold_out else R.string.ec_sku_buy)
        holder.action.isEnabled = !soldOut
        holder.action.setOnClickListener { viewModel.buy(it.context, item) }
    }
}
