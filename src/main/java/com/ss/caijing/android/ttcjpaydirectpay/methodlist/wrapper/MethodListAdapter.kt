/*
 * Binds a list of pay-type entries to list rows, one row per entry. The owner hands over a fresh
 * list through updateItems, and the list view then calls getCount and getView. Each getView call
 * reuses or inflates a row, then fills its icon, texts, check box and mark, and styles them from a
 * style config read from settings. Icons come from a bitmap cache when present, and otherwise from
 * an asynchronous request whose callback gets the row holder.
 */
package com.ss.caijing.android.ttcjpaydirectpay.methodlist.wrapper

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.network.NetworkClient2
import com.android.ttcjpaysdk.config.settings.TTCJPaySettingsManager
import com.android.ttcjpaysdk.util.BitmapCacheUtils
import com.ss.caijing.android.ttcjpaydirectpay.R
import com.ss.caijing.android.ttcjpaydirectpay.style.PayStyleConfig
import com.ss.caijing.android.ttcjpaydirectpay.style.PayTypeItem
import okhttp3.Request

class MethodListAdapter(
    context: Context,
    private val listener: MethodListWrapper.MethodItemListener
) : BaseAdapter() {

    private val items = ArrayList<PayTypeItem>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list stay
     * unseen until the next call; notifyDataSetChanged then makes the list view rebind every
     * visible row.
     */
    fun updateItems(listPayItem: List<PayTypeItem>) {
        items.clear()
        items.addAll(listPayItem)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return getPayTypeItem(position)
    }

    private fun getPayTypeItem(position: Int): PayTypeItem {
        return items[position]
    }

    /**
     * The id is just the position, so ids shift whenever the entries are replaced.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getPayTypeItem(position)
        val holder: MethodItemViewHolder

        val view: View
        // A recycled row still holds the previous entry's state, which is why every branch below
        // sets both the shown and the hidden case, the colors and the click listener.
        if (convertView == null) {
            view = inflater.inflate(R.layout.tt_cj_pay_item_method_layout, null)
            holder = MethodItemViewHolder(view, listener)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as MethodItemViewHolder
        }

        val iconUrl = item.icon_url
        val iconView = holder.iconView
        val iconMaskView = holder.iconMaskView
        val status = item.status
        // status 1 marks a selectable pay type
        val active = (status == 1)

        iconView.tag = iconUrl
        iconMaskView.tag = iconUrl
        // A cached bitmap is drawn at once; on a miss the request is queued with enqueue, so the
        // icon appears only when the callback runs, and by then the holder it was given may be
        // showing another entry.
        val cacheBitmap = BitmapCacheUtils.getBitmap(iconUrl)
        if (cacheBitmap != null) {
            MethodItemViewHolder.loadIcon(cacheBitmap, iconView, iconMaskView, iconUrl, active)
        } else {
            NetworkClient2.getClient().newCall(
                Request.Builder().url(iconUrl).build()
            ).enqueue(MethodItemViewHolder.ItemImageCallback(holder, iconUrl, iconView, iconMaskView, active))
        }

        holder.titleView.text = item.title
        if (TextUtils.isEmpty(item.sub_title)) {
            holder.subTitleView.visibility = View.GONE
        } else {
            holder.subTitleView.text = item.sub_title
            holder.subTitleView.visibility = View.VISIBLE
        }
        holder.checkBox.isChecked = item.isChecked
        if (!TextUtils.isEmpty(item.mark)) {
            holder.markView.text = item.mark
            holder.markView.visibility = View.VISIBLE
        } else {
            holder.markView.visibility = View.GONE
        }

        if (item.status == 1) {
            holder.titleView.setTextColor(
                holder.titleView.context.resources.getColor(R.color.tt_cj_pay_color_black_111111)
            )
            holder.checkBox.isEnabled = true
            holder.checkBox.visibility = View.VISIBLE
            holder.item.setOnClickListener(MethodItemViewHolder.ItemClickListener(holder, item))
        } else {
            holder.titleView.setTextColor(
                holder.titleView.context.resources.getColor(R.color.tt_cj_pay_color_gray_C8CAD2)
            )
            holder.checkBox.isEnabled = false
            holder.checkBox.visibility = View.GONE
            holder.item.setOnClickListener(MethodItemViewHolder.NoOpClickListener)
        }

        // The style config is parsed from the settings JSON on every getView call, so a settings
        // change shows on the next row bound.
        val styleConfig = JsonUtils.fromJson(
            TTCJPaySettingsManager.getInstance().getStyleSettings(),
            PayStyleConfig::class.java
        ) as PayStyleConfig

        // Only a row that is both checked and active gets the configured button color as
        // background; a checked row whose status is 0 stays white.
        if (item.isChecked && item.status == 1) {
            holder.backgroundView.setBackgroundColor(Color.parseColor(styleConfig.button_color))
        } else {
            holder.backgroundView.setBackgroundColor(
                holder.item.context.resources.getColor(R.color.tt_cj_pay_white_FFFFFF)
            )
        }

        val markView = holder.markView
        if (item.status == 1) {
            // Mark style "2" picks the active style; any other value, null included, falls to the
            // inactive-style branch.
            when (styleConfig.pay_type_mark_style) {
                "2" -> MethodItemViewHolder.applyActiveMarkStyle(markView, styleConfig)
                else -> MethodItemViewHolder.applyInactiveMarkStyle(markView, styleConfig)
            }
        } else {
            // Inactive rows ignore the config colors and use fixed gray values, with 4F for style
            // "2" and 2F otherwise.
            when (styleConfig.pay_type_mark_style) {
                "2" -> MethodItemViewHolder.applyMarkStyle(markView, markView.context, "#404040", "#c8cad0", "#c8cad0", 4F)
                else -> MethodItemViewHolder.applyMarkStyle(markView, markView.context, "#c8cad0", "#c8cad0", "#ffffff", 2F)
            }
        }

        holder.subTitleView.setTextColor(Color.parseColor(styleConfig.pay_type_msg_color))

        return view
    }
}
