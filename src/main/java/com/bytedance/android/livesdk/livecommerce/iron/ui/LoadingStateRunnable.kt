/*
 * Sets the loading view's content height from the clickable container's measured height and the
 * fragment's height ratio, which stays zero until the container is measured.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils

internal class LoadingStateRunnable(
    private val fragment: ECSkuDialogFragment
) : Runnable {
    override fun run() {
        val container = fragment.clickableContainer ?: return
        val loading = fragment.loadingView ?: return
        loading.setContentHeight(LiveCommerceUtils.calculateHeight(fragment.context, container.measuredHeight, fragment.getHeightRatio(), 1f))
    }
}
