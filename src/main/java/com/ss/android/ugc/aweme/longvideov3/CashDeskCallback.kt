/*
 * Reports payment order failures and retries to a long-video play fragment. showOrderError and
 * showThrowableError both turn a failure into one error message on the fragment, using the
 * long_video_order_fail string when no usable text is given. retryOrder opens the cash desk at
 * once if the fragment is resumed. Otherwise it sets a pending flag and stores a deferred action
 * on the fragment, which the fragment can run later.
 */
package com.ss.android.ugc.aweme.longvideov3

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.base.api.exceptions.server.ApiException
import com.ss.android.ugc.aweme.longvideov3.utils.PaymentLoginHelper.NoticeManagerCompanion

class CashDeskCallback(private val fragment: LongVideoPlayFragmentV3) :
    NoticeManagerCompanion {
	companion object {

		private var changeQuickRedirect: ChangeQuickRedirect? = null
	}

    override fun showOrderError(code: Int?, msg: String?) {
		if (PatchProxy.proxy(arrayOf(code, msg), this, changeQuickRedirect, false, 135603).isSupported) {
			return
		}
        // A null or empty msg is replaced by the localized order-failure string, so the non-null
        // assertion below always holds.
        var errorHint = msg
        if (TextUtils.isEmpty(errorHint)) {
            errorHint = fragment.getString(R.string.long_video_order_fail)
        }
        fragment.showErrorMessage(errorHint!!)
    }

    override fun retryOrder(orderId: Long?, cashDeskParams: String?, msg: String?) {
		if (PatchProxy.proxy(arrayOf(orderId, cashDeskParams, msg), this, changeQuickRedirect, false, 135602).isSupported ) {
			return
		}
        val state = fragment.lifecycle.currentState
        // The cash desk is opened only while the fragment is RESUMED. Below that state,
        // pendingCashDeskAction captures the same orderId, cashDeskParams and msg so the call can
        // be replayed later.
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.openCashDesk(orderId, cashDeskParams, msg)
        } else {
            // Not resumed yet: keep the request and open the cash desk later
            fragment.pendingCashDesk = true
            fragment.pendingCashDeskAction = action@{
				if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 135601).isSupported) {
					return@action
				}
				fragment.openCashDesk(orderId, cashDeskParams, msg)
				}
        }
    }

    override fun showThrowableError(e: Throwable?) {
		if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 135604).isSupported) {
			return
		}
        // Only an ApiException supplies its own errorMsg, and an empty one still falls back. Any
        // other throwable, including null, shows the generic failure string.
        if (e is ApiException) {
            val errMsg = e.errorMsg
            fragment.showErrorMessage(if (TextUtils.isEmpty(errMsg)) fragment.getString(R.string.long_video_order_fail) else errMsg!!)
        } else {
            fragment.showErrorMessage(fragment.getString(R.string.long_video_order_fail))
        }
    }
}
