package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import androidx.lifecycle.Observer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Opens the transaction details sheet for the current room and anchor.
 */
internal class TransactionDetailsObserver(
    private val fragment: LiveRoomPromotionListFragment
) :
    Observer<Void?> {
    override fun onChanged(aVoid: Void?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(aVoid), this, changeQuickRedirect, false,
                33002
            ).isSupported
        ) {
            return
        }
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
