package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Loads the next page of transaction details once the list is scrolled near its end.
 */
class RecyclerScrollListener(private val viewModel: ECTransactionDetailsViewModel) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = recyclerView.adapter?.itemCount ?: return
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= count - 2 && viewModel.couponListController.canLoadMore()) {
            viewModel.loadData(true)
        }
    }
}
