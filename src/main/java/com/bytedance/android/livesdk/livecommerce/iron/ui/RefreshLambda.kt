/*
 * A no-argument function object that reruns the fragment's price and tag refresh.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

internal class RefreshLambda(
    private val fragment: ECSkuDialogFragment
) : () -> Unit {
    override fun invoke() {
        fragment.refreshPriceAndTag()
    }
}
