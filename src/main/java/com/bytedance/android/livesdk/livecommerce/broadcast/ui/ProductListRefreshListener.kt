/*
 * ProductListManager listener that sends the singleton's product list, with the stored refresh
 * flag, to handlePromotionPage after loading. On failure it calls handleLoadError without passing
 * the throwable on.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.ProductListManager

class ProductListRefreshListener(private val viewModel: LiveRoomPromotionListViewModel,
                                 private val refresh: Boolean)
    : ProductListManager.ProductListListener {
    override fun onProductsLoaded() {
        this.viewModel.handlePromotionPage(ProductListManager.getInstance().productList, this.refresh)
    }

    override fun onProductsFailed(e: Throwable?) {
        this.viewModel.handleLoadError()
    }
}
