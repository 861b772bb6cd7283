/*
 * Builds and binds one search-history row in a RecyclerView. `create` inflates the row layout, and
 * `bind` sets the keyword text and two click listeners. Tapping the keyword records a tracking
 * event and forwards the entry, request id and order to the optional `callback`. Tapping the clear
 * icon records a tracking event, tells the `OnClearListener` which adapter position to drop, then
 * removes the word from `SearchHistoryManager`. Every method first asks `PatchProxy` and skips its
 * body when the call is reported as supported.
 */
package com.ss.android.ugc.aweme.discover.adapter

import com.ss.android.ugc.aweme.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.live.core.widget.LiveTextView
import com.bytedance.android.live.search.impl.search.SearchHistoryManager
import com.bytedance.android.live.search.impl.search.TrendingWordsTracker
import com.bytedance.android.live.search.impl.search.callback.SearchActionHandler
import com.bytedance.android.live.search.impl.search.model.SearchWord
import com.bytedance.android.live.search.impl.search.model.SugResult
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveSearchSugHistoryViewHolder(itemView: View, val callback: SearchActionHandler?) : RecyclerView.ViewHolder(itemView) {
    companion object {
        var changeRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun create(group: ViewGroup, callback: SearchActionHandler?): LiveSearchSugHistoryViewHolder {
            val proxy = PatchProxy.proxy(
                    arrayOf(
                            group,
                            callback
                    ),
                    this,
                    changeRedirect,
                    false,
                    83193
            )
            return if (proxy.isSupported)
                proxy.result as LiveSearchSugHistoryViewHolder
            else {
                // attachToRoot is false because the RecyclerView attaches item views itself.
                val view = LayoutInflater.from(group.context).inflate(R.layout.live_search_sug_history_item, group, false)
                LiveSearchSugHistoryViewHolder(view, callback)
            }
        }
    }

    /**
     * Each call replaces both click listeners, so a recycled holder only reacts for the entry it
     * was bound to last. `order` is passed unchanged to tracking and to the callback.
     */
    fun bind(searchSugEntity: SugResult, requestId: String, order: Int, listener: OnClearListener) {
        if (PatchProxy.proxy(arrayOf(searchSugEntity, requestId, order, listener), this, changeRedirect, false, 83197).isSupported) {
            return
        }
        itemView.findViewById<LiveTextView>(R.id.keyword).text = searchSugEntity.content
        itemView.findViewById<LiveTextView>(R.id.keyword).setOnClickListener(object : View.OnClickListener {
            var changeRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, changeRedirect, false, 83194).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                TrendingWordsTracker.trackSearchHistoryClick(searchSugEntity.content, order)
                // With a null callback, a tap is only tracked.
                callback?.onItemClicked(searchSugEntity, requestId, order)
            }
        })
        itemView.findViewById<ImageView>(R.id.clear).setOnClickListener(object : View.OnClickListener {
            var changeRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, changeRedirect, false, 83195).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                TrendingWordsTracker.trackSearchHistoryClear(searchSugEntity.content, order)
                // The position is read at click time, not at bind time, so it reflects rows
                // removed since binding. It is `RecyclerView.NO_POSITION` (-1) if the holder is no
                // longer bound.
                listener.onItemClear(adapterPosition)
                SearchHistoryManager.removeHistory(
                        SearchWord(searchSugEntity.content))
            }
        })
    }

    /**
     * Implemented by the owner to drop the cleared row at the given adapter position.
     */
    interface OnClearListener {
        fun onItemClear(position: Int)
    }
}
