/*
 * Supplies the row that expands or collapses the search history list. create inflates the row
 * layout into a holder. MoreClickListener turns a click into either onExpand or onCollapse on a
 * HistoryMoreCallback, chosen by a flag fixed when the listener is built.
 */
package com.bytedance.android.live.search.impl.search.viewholder

import com.bytedance.android.livesdk.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.live.search.impl.search.callback.HistoryMoreCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.JvmStatic

class LiveSearchSugHistoryMoreViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        // Hot-patch redirect consulted by Robust before running the original body
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun create(parent: ViewGroup): LiveSearchSugHistoryMoreViewHolder {
            val result = PatchProxy.proxy(arrayOf(parent), this, patchRedirect, false, 15007)
            if (result.isSupported) {
                return result.result as LiveSearchSugHistoryMoreViewHolder
            } else {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ttlive_live_search_trending_hsitory_more, parent, false)
                return LiveSearchSugHistoryMoreViewHolder(itemView)
            }
        }
    }

    /**
     * expanded cannot change after construction: true always calls onExpand, and false always
     * calls onCollapse. Switching the action therefore needs a new listener.
     */
    class MoreClickListener(private val expanded: Boolean, private val callback: HistoryMoreCallback): View.OnClickListener {

        override fun onClick(v: View?) : Unit {
            // When a patch handles the click, neither callback fires.
            if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 15008).isSupported) {
                return
            } else if (expanded) {
                callback.onExpand()
            } else {
                callback.onCollapse()
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

}
