/*
 * Builds the footer row in code, with no layout file, as a full-width centred TextView. It sets
 * the fixed no-more string on every bind and never reads the FooterItem.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.model.FooterItem
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder

/**
 * The details list's end once every page is in: "no more".
 */
class TransactionDetailsFooterViewBinder : ItemViewBinder<FooterItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.gravity = Gravity.CENTER
        // These paddings are raw pixels, not dp, so the gap changes with screen density.
        text.setPadding(0, 24, 0, 24)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: FooterItem, position: Int, total: Int) {
        (holder.itemView as TextView).setText(R.string.shop_list_item_no_more)
    }
}
