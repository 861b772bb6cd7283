/*
 * Binds one search suggestion to a row showing its text, and routes clicks by the kind of
 * suggestion. bind stores the item, position and keyword on the holder and installs a fresh
 * listener each time. History rows call onEntitySelected. Other rows call onItemClicked and then
 * log a trending_words_click event built from the holder's keyword, the request id and the item's
 * report params. reportShow logs an impression for the item last bound.
 */
package com.bytedance.android.live.search.impl.search.viewholder

import com.bytedance.android.livesdk.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.live.search.impl.search.TrendingWordsTracker
import com.bytedance.android.live.search.impl.search.callback.SearchActionHandler
import com.bytedance.android.live.search.impl.search.model.SugResult
import com.bytedance.android.livesdk.log.Analytics
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap

/**
 * The callback may be null; clicks then reach no handler, but a word click still sends its
 * analytics event.
 */
class LiveSearchSugViewHolder(itemView: View, val callback: SearchActionHandler?) : RecyclerView.ViewHolder(itemView) {
    companion object {
        // Hot-patch redirect consulted by Robust before running the original body
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Content longer than this is cut, so a 620-character suggestion shows only its first 500
         * characters.
         */
        private const val MAX_LENGTH = 500

        @JvmStatic
        fun create(parent: ViewGroup, callback: SearchActionHandler?): LiveSearchSugViewHolder =
            LiveSearchSugViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ttlive_item_live_search_sug, parent, false), callback)
    }

    /**
     * Set by findViewById in init, and null if the layout lacks the id, which makes the text
     * assignment in bind a no-op.
     */
    var titleView: TextView? = null
    var model: SugResult? = null
    @JvmField
    var position: Int = 0

    var searchText: String = ""

    var divider: View? = null
    var keyword: String = ""

    /**
     * The listener is chosen per bind, so a recycled holder that moves between history and word
     * rows gets the right click behaviour.
     */
    fun bind(item: SugResult, rid: String, position: Int, keyword: String) {
        this.model = item
        this.position = position
        this.keyword = keyword
        this.searchText = item.content.take(MAX_LENGTH)
        titleView?.text = searchText
        itemView.setOnClickListener(if (item.isHistory()) HistoryClickListener(this, item) else WordClickListener(this, item, rid, position))
    }

    /** The row came into view. */
    fun reportShow() {
        // Before the first bind, model is null and nothing is reported; a missing source is
        // reported as an empty string.
        val item = model ?: return
        TrendingWordsTracker.trackTrendingWordShow(item.content, item.wordRecord?.source ?: "")
    }

    init {
        if (!PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15015).isSupported) {
            val context = itemView.context
        }
        // The view lookups run whether or not the patch check above is supported.
        this.titleView = itemView.findViewById(R.id.search_sug_item_title)
        this.divider = itemView.findViewById<View>(R.id.search_sug_item_line)
    }

    class HistoryClickListener(private val holder: LiveSearchSugViewHolder, private val sugResult: SugResult) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 15013).isSupported) {
                return
            } else {
                // History clicks send no analytics event.
                holder.callback?.onEntitySelected(sugResult)
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    class WordClickListener(private val holder: LiveSearchSugViewHolder, private val sugResult: SugResult, private val rid: String, private val position: Int) :
            View.OnClickListener {

        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 15012).isSupported) {
                return
            } else {
                // The callback runs before the event is logged, so any exception it throws skips
                // the tracking.
                holder.callback?.onItemClicked(sugResult, rid, position)
                // keyword and model are read from the holder at click time, while sugResult, rid
                // and position were captured when the listener was built.
                val keyword = holder.keyword
                val queryId = rid
                val model = holder.model
                val reportParams = model?.getReportParams()
                // Report the trending word click, unless the tracker call is hot-patched
                if (!PatchProxy.proxy(arrayOf(keyword, queryId, reportParams), TrendingWordsTracker, TrendingWordsTracker.patchRedirect, false, 14849).isSupported) {
                    // The fixed keys go in first. putAll then adds the word fields from
                    // getReportParams, or nothing when the holder has no model. rank is always
                    // "-1".
                    val param = HashMap<String, String>()
                    param["raw_query"] = keyword
                    param["query_id"] = queryId
                    param["search_position"] = "live_square"
                    param["rank"] = "-1"
                    if (reportParams != null) {
                        param.putAll(reportParams)
                    }
                    Analytics.getInstance().track("trending_words_click", false, param)
                }
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }
}
