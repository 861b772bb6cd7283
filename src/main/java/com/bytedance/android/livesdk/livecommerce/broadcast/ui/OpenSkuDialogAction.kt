package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.fragment.app.FragmentManager
import com.bytedance.android.livesdk.livecommerce.model.PromotionData

class OpenSkuDialogAction(private val parent: ConfirmResponseCallback,
                          private val fragmentManager: FragmentManager,
                          private val promotionData: PromotionData?) : (Float) -> Unit {
    /**
     * Runs when the posted dialog action is observed; scaleFactor comes from the caller, passed on
     * unchanged.
     */
    override fun invoke(scaleFactor: Float) {
        this.parent.viewModel.openSkuDialog(scaleFactor, this.fragmentManager, this.promotionData)
    }
}
