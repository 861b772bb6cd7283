/*
 * Deferred step that ConfirmResponseCallback hands to ensureSelection. When invoked, it opens the
 * confirm page with the stored response and the callback's context, promotion and source page.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.api2.ConfirmResponse

class ProceedWithOrderAction(private val parent: ConfirmResponseCallback,
                             private val response: ConfirmResponse) : () -> Unit {
    private fun proceedWithOrder() {
        this.parent.viewModel.openConfirm(this.response,
            this.parent.context, this.parent.promotion,
            this.parent.sourcePage)
    }

    override fun invoke() {
        this.proceedWithOrder()
    }
}
