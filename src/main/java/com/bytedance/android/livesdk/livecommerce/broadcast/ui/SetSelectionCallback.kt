/*
 * Handles the result of a request that sets the selected promotion. On success it stores the id,
 * label and image given at construction together and posts a list refresh, so all three change as
 * one.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.R
import android.content.Context
import android.text.TextUtils
import com.bytedance.android.livesdk.livecommerce.api.Callback2

class SetSelectionCallback(private val viewModel: LiveRoomPromotionListViewModel,
                           private val promotionId: String?,
                           private val selectedLabel: String?,
                           private val selectedImage: String?,
                           private val context: Context?)
    : Callback2<Void> {
    override fun onSuccess(notUse: Void?){
        this.viewModel.promotionStore.selectedId = this.promotionId
        this.viewModel.selectedLabel = this.selectedLabel
        this.viewModel.selectedImage = this.selectedImage
        this.viewModel.refreshListLiveData.postValue(null)
    }

    override fun onError(e: Throwable?) {
        // On failure, the throwable's message is shown. A string resource replaces it when the
        // message is null or empty and a context exists; otherwise a null may reach showMessage.
        var errMsg = e?.message
        if (TextUtils.isEmpty(errMsg) && this.context != null) {
            errMsg = this.context.resources.getString(R.string.ttlive_error_discount_over)
        }
        this.viewModel.showMessage(errMsg)
    }
}
