/*
 * Removes a history row from the given adapter when its clear action fires, then redraws the whole
 * list.
 */
package com.bytedance.android.live.search.impl.search.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.discover.adapter.LiveSearchSugHistoryViewHolder

class HistoryRemoveListener(private val adapter: LiveSearchHistoryAdapter) : LiveSearchSugHistoryViewHolder.OnClearListener {

    override fun onItemClear(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, redirect, false, 14920).isSupported) {
            return
        }
        // An out-of-range position is ignored: with 3 items only 0 to 2 remove an entry. The full
        // refresh below runs either way.
        if (position in 0..(adapter.items.size - 1)) {
            adapter.items.removeAt(position)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
