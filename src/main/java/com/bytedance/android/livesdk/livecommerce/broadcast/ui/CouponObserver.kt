package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponPair

/**
 * Shows the explanation of the figures at the bottom of the details page; a tap opens its page.
 */
class CouponObserver(private val fragment: ECTransactionDetailsFragment, private val context: Context) : Observer<CouponPair?> {
    override fun onChanged(pair: CouponPair?) {
        val container = fragment.bottomContainer ?: return
        if (pair == null || pair.statExplain.isNullOrEmpty()) {
            return
        }
        container.removeAllViews()
        val text = TextView(context)
        text.text = pair.statExplain
        text.setOnClickListener { DialogHelper.openUrl(context, pair.statExplainUrl) }
        container.addView(text)
    }
}
