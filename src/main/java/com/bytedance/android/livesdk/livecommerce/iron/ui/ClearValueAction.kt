/*
 * Posts null to the view model's clearSelection LiveData when invoked, unless the patch redirect
 * reports the call as already handled, in which case it returns without touching the view model.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Lambda

internal class ClearValueAction(
    private val viewModel: ECSkuViewModel
) : Lambda<Unit>(0), Function0<Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 33775).isSupported) return
        viewModel.clearSelection.postValue(null)
    }
}
