/*
 * Handles the confirm request for a promotion and sends the buyer to the next step. A status other
 * than 0 only shows the server message. Status 0 with skip 1 clears loading, then either opens the
 * confirm page directly or, for an enabled promotion, first runs ensureSelection with a
 * ProceedWithOrderAction that opens it afterwards. Any other skip reports a popup_card event. For
 * an upcoming promotion shown from a FragmentActivity, it then posts an OpenSkuDialogAction with a
 * PromotionData filled from the view model.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.api.Callback2
import com.bytedance.android.livesdk.livecommerce.api2.ConfirmResponse
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils

class ConfirmResponseCallback(val viewModel: LiveRoomPromotionListViewModel,
                              val promotion: PromotionInfo,
                              val context: Context,
                              val sourcePage: String)
    : Callback2<ConfirmResponse> {
    override fun onSuccess(confirmResponse: ConfirmResponse?) {
        // The response must be non-null, since the !! throws on null.
        if (confirmResponse!!.statusCode == 0) {
            if (confirmResponse.skip == 1) {
                this.viewModel.loadingLiveData.postValue(null)
                if (this.promotion.isEnabled) {
                    // Refresh is asked for only when no retries remain: retryCount 0 gives true, 2
                    // gives false.
                    val refresh = this.viewModel.retryCount == 0
                    this.viewModel.ensureSelection(refresh, this.promotion.shopId,
                        ProceedWithOrderAction(this, confirmResponse))
                } else {
                    this.viewModel.openConfirm(confirmResponse,
                        this.context, this.promotion, this.sourcePage)
                }
            } else {
                this.viewModel.reportPromotion(this.promotion,
                    "popup_card", this.sourcePage,
                    "confirm_page", true)
                if (this.context is FragmentActivity && this.promotion.isUpcoming) {
                    val myFragmentManager = (this.context
                        as FragmentActivity).supportFragmentManager
                    val promotionData = LiveCommerceUtils.promotionInfoToPromotionData(this.promotion)
                    promotionData!!.originalPrice = this.viewModel.originalPrice
                    promotionData.discountText = this.viewModel.discountText
                    promotionData.couponText = this.viewModel.couponText
                    promotionData.schemaUrl = "live_list_card"
                    // The selection last stored for this shop by SelectionStoreAction, or null
                    // when none was saved.
                    promotionData.selection = this.viewModel.selectionMap[this.promotion.shopId]
                    this.viewModel.pageDialogLiveData.postValue(OpenSkuDialogAction(this,
                        myFragmentManager, promotionData))
                    return
                }
            }
        } else {
            this.viewModel.showMessage(confirmResponse.statusMessage)
        }
    }

    override fun onError(e: Throwable?) {
        // Errors clear loading first, then show the message, or the generic failure string when
        // the message is null or empty.
        this.viewModel.loadingLiveData.postValue(null)
        val message = e?.message
        if (message.isNullOrEmpty()) {
            this.viewModel.showMessageRes(R.string.ttlive_action_fail)
        } else {
            this.viewModel.showMessage(message)
        }
    }
}
