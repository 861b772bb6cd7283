/*
 * Routes a SKU check response to one of two callbacks: status code 0 hands the returned SKU id to
 * onAvailable, and any other code hands the whole response to onUnavailable.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api.model.SkuCheckResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SkuCheckListener(
    private val onAvailable: (String) -> Unit,
    private val onUnavailable: (SkuCheckResponse) -> Unit
) : Callback2<SkuCheckResponse> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSuccess(skuCheckResponse: SkuCheckResponse) {
        if (PatchProxy.proxy(arrayOf(skuCheckResponse), this, changeQuickRedirect, false, 33777).isSupported) return
        if (skuCheckResponse.statusCode == 0) {
            // A zero status with a null skuId calls neither callback.
            skuCheckResponse.skuId?.let(onAvailable)
        } else {
            onUnavailable(skuCheckResponse)
        }
    }

    /**
     * Errors are ignored, so a failed request calls neither callback.
     */
    override fun onError(throwable: Throwable) {}
}
