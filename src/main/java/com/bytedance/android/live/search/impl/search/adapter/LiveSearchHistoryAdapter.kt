/*
 * Shows recent searches as SugResult rows. Each holder gets the action handler when it is created
 * and a remove listener when it is bound.
 */
package com.bytedance.android.live.search.impl.search.adapter

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.live.search.impl.search.callback.SearchActionHandler
import com.bytedance.android.live.search.impl.search.model.SugResult
import com.ss.android.ugc.aweme.discover.adapter.LiveSearchSugHistoryViewHolder

/** The recent-searches list: tap to search again, x to remove. */
class LiveSearchHistoryAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<LiveSearchSugHistoryViewHolder>() {
    /**
     * Held rather than copied. updateData swaps it in and rebinds every row, so later changes by
     * the caller show on the next bind.
     */
    var items: MutableList<SugResult> = mutableListOf()
    private var actionHandler: SearchActionHandler? = null

    fun updateData(list: MutableList<SugResult>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * The handler reaches only holders created after this call, so set it before rows are created.
     */
    fun setActionHandler(handler: SearchActionHandler) {
        actionHandler = handler
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveSearchSugHistoryViewHolder =
        LiveSearchSugHistoryViewHolder.create(parent, actionHandler)

    override fun onBindViewHolder(holder: LiveSearchSugHistoryViewHolder, position: Int) {
        // History rows are bound with an empty request id and a new remove listener on each bind.
        holder.bind(items[position], "", position, HistoryRemoveListener(this))
    }
}
