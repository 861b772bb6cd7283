/*
 * Feeds a search suggestion dropdown that mixes history rows with plain suggestion rows.
 * updateData swaps in a new list and stores the request id and keyword, which every later bind
 * passes to its holder. getItemViewType splits rows by isHistory(). onCreateViewHolder and
 * onBindViewHolder both rely on that split when they build and cast holders. Every method first
 * offers the call to PatchProxy; when the patch reports it as supported, that method returns early
 * or returns the proxy's result instead. History rows can remove themselves from the shared items
 * list.
 */
package com.bytedance.android.live.search.impl.search.adapter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.bytedance.android.live.search.impl.search.model.SugResult
import com.bytedance.android.live.search.impl.search.callback.SearchActionHandler
import com.bytedance.android.live.search.impl.search.viewholder.LiveSearchSugViewHolder
import com.bytedance.android.live.search.impl.search.viewmodel.LiveSearchIntermediateViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.discover.adapter.LiveSearchSugHistoryViewHolder

open class LiveSearchSugAdapter(activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var callback: SearchActionHandler? = null
    /**
     * Fetched from the activity's ViewModel store, so it is the same instance that other users of
     * that activity get.
     */
    private val viewModel: LiveSearchIntermediateViewModel =
        ViewModelProviders.of(activity).get(
            LiveSearchIntermediateViewModel::class.java
        )
    /**
     * Both stay empty until updateData runs. After that they go to every bound holder.
     */
    private var requestId: String = ""
    private var keyword: String = ""
    @JvmField
    var items: MutableList<SugResult> = mutableListOf()


    /**
     * 更新下拉sug词
     */
    fun updateData(list: List<SugResult>, requestId: String, keyword: String) {
        // No change notification is sent here, so the caller must notify the adapter after
        // updating.
        if (PatchProxy.proxy(arrayOf(list, requestId, keyword), this, redirect, false, 14949).isSupported) {
            return
        }
        // The contents are replaced in place, so clear listeners created earlier keep reading the
        // same list object.
        items.clear()
        items.addAll(list)
        this.requestId = requestId
        this.keyword = keyword
    }

    override fun getItemCount(): Int {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, redirect, false, 14948)
        return if (proxy.isSupported) proxy.result as Int else items.size
    }

    override fun getItemViewType(position: Int): Int {
        val proxy = PatchProxy.proxy(arrayOf(position), this, redirect, false, 14946)
        return if (proxy.isSupported) proxy.result as Int else {
            // History entries get type 1 and all others get 0. The casts in onBindViewHolder
            // depend on this matching onCreateViewHolder.
            if (items[position].isHistory()) HISTORY_VIEW_TYPE else 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, redirect, false, 14945).isSupported) {
            return
        }
        if (getItemViewType(position) == HISTORY_VIEW_TYPE) {
            (holder as LiveSearchSugHistoryViewHolder).bind(
                items[position],
                requestId,
                position,
                object : LiveSearchSugHistoryViewHolder.OnClearListener {
                    var redirect: ChangeQuickRedirect? = null

                    // The index comes from the holder's clear action. Only a valid index removes a
                    // row, and it is animated with notifyItemRemoved rather than a full refresh.
                    override fun onItemClear(i: Int) {
                        if (PatchProxy.proxy(arrayOf(i), this, redirect, false, 14943).isSupported) {
                            return
                        }
                        if (i in 0..(items.size - 1)) {
                            items.removeAt(i)
                            notifyItemRemoved(i)
                        }
                    }
                }
            )
        } else {
            (holder as LiveSearchSugViewHolder).bind(items[position], requestId, position, keyword)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val proxy = PatchProxy.proxy(arrayOf(group, viewType), this, redirect, false, 14947)
        return if (proxy.isSupported) proxy.result as RecyclerView.ViewHolder else {
            // Each holder gets the callback as it is at creation, so setting callback later does
            // not reach holders already made.
            if (viewType == HISTORY_VIEW_TYPE) LiveSearchSugHistoryViewHolder.create(group, callback) else LiveSearchSugViewHolder.create(group, callback)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, redirect, false, 14950).isSupported) {
            return
        }
        super.onViewAttachedToWindow(holder)
        // Only plain suggestion rows report a show, and they do it on every attach. A row scrolled
        // back into view reports again.
        if (holder is LiveSearchSugViewHolder) {
            holder.reportShow()
        }
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
        private const val HISTORY_VIEW_TYPE = 1
    }

}
