package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.fragment.app.FragmentManager
import com.bytedance.android.livesdk.livecommerce.model.PromotionData

class OpenSkuDialogAction(private val parent: ConfirmResponseCallback,
                          private val fragmentManager: FragmentManager,
                          private val promotionData: PromotionData?) : (Float) -> Unit {
    /** The sheet opens once: a list made again after a turn of the phone is handed the action again. */
    private var opened = false

    /**
     * Runs when the posted dialog action is observed; scaleFactor comes from the caller, passed on
     * unchanged. The sheet goes to the room as it is now (the answer may come after a turn).
     */
    override fun invoke(scaleFactor: Float) {
        if (opened) return
        opened = true
        this.parent.viewModel.openSkuDialog(scaleFactor, this.parent.viewModel.fragmentManager ?: this.fragmentManager, this.promotionData)
    }
}
