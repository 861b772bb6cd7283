package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Opens the transaction details sheet for the current room and anchor, once per tap: the value is cleared, so the
 * list made again after a turn of the phone does not open (or, with the sheet there, close) it again.
 */
internal class TransactionDetailsObserver(
    private val fragment: LiveRoomPromotionListFragment
) :
    Observer<Boolean?> {
    override fun onChanged(tapped: Boolean?) {
        if (tapped == null || PatchProxy.proxy(
                arrayOf<Any?>(tapped), this, changeQuickRedirect, false,
                33002
            ).isSupported
        ) {
            return
        }
        fragment.viewModel.transactionDetailsLiveData.value = null
        // Skipped while the fragment has no fragment manager, since the sheet has nowhere to be
        // shown.
        if (fragment.fragmentManager != null) {
            ECTransactionDetailsFragment.show(
                fragment.fragmentManager!!,
                fragment.roomId,
                fragment.anchorId
            )
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
