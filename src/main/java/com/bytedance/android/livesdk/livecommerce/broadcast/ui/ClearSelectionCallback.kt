/*
 * Handles the result of a request that clears the selection. On success it drops the stored
 * selected id, label and image together and posts a list refresh. On error it shows the
 * throwable's message, or a string resource when that message is null or empty and a context is
 * present.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.R
import android.content.Context
import android.text.TextUtils
import com.bytedance.android.livesdk.livecommerce.api.Callback2

class ClearSelectionCallback(private val viewModel: LiveRoomPromotionListViewModel,
                             private val context: Context?
)
    : Callback2<Void> {
    override fun onSuccess(notUse: Void?) {
        this.viewModel.promotionStore.selectedId = null
        this.viewModel.selectedLabel = null
        this.viewModel.selectedImage = null
        this.viewModel.refreshListLiveData.postValue(null)
    }

    override fun onError(e: Throwable?) {
        var errMsg = e?.message
        if (TextUtils.isEmpty(errMsg) && this.context != null) {
            errMsg = this.context.resources.getString(R.string.ttlive_error_discount_over)
        }
        // errMsg is still null here when the throwable has no message and there is no context.
        this.viewModel.showMessage(errMsg)
    }
}
