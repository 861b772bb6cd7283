/*
 * A coupon card for a list. bind fills the base card and puts a single apply button into its right
 * part. The button and the card itself both report to clickHandler with the bound coupon's metaId.
 * Applying disables the button until the handler's callback says whether it may be used again and
 * which status came back.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.iron.ui.ECCouponDialogFragment
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo

/**
 * A coupon of the product coupon sheet: the card, and on its right a button that claims it
 * (disabled once the backend says it can't be claimed again).
 */
class CouponItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseCouponLayout(context, attrs, defStyle), ECCouponDialogFragment.ScrollListener {

    var clickHandler: CouponClickListener? = null
    /**
     * Built once per view and moved into the right part on each bind.
     */
    val applyButton = TextView(context)
    private var metaId: String? = null

    init {
        applyButton.gravity = Gravity.CENTER
        applyButton.setTextColor(resources.getColor(R.color.ttlive_white))
        applyButton.setBackgroundResource(R.drawable.ttlive_ec_button_primary)
        applyButton.setOnClickListener {
            // Disabled before asking the handler, so a second tap can't start another apply while
            // one is pending; without a handler it stays disabled until the next bind.
            applyButton.isEnabled = false
            clickHandler?.onApply(metaId) { canApply, status ->
                if (status == 0) {
                    // Only status 0 switches the label to applied; other statuses keep the current
                    // label.
                    applyButton.setText(R.string.ec_coupon_item_applied)
                }
                applyButton.isEnabled = canApply
            }
        }
        // Taps on the card outside the button report a coupon click with the same metaId.
        setOnClickListener { clickHandler?.onCouponClick(metaId) }
    }

    override fun bind(coupon: CouponInfo) {
        super.bind(coupon)
        metaId = coupon.metaId
        val rightLayout = findViewById<FrameLayout>(R.id.vg_coupon_right_part)
        // The button is reused across binds, and adding a view that still has a parent throws, so
        // the old placement must go first.
        rightLayout.removeAllViews()
        rightLayout.addView(applyButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        applyButton.setText(if (coupon.status == 1) R.string.ec_coupon_item_applied else R.string.ec_coupon_item_apply)
        // Re-enabled on every bind, so a button left disabled by an earlier apply on a reused view
        // can be tapped again.
        applyButton.isEnabled = true
    }

    /** The card keeps nothing that follows the sheet's scroll. */
    override fun onScrolled() {
    }

    /**
     * onApply's callback gives the button's next enabled state and a status, where 0 turns the
     * label to applied.
     */
    interface CouponClickListener {
        fun onCouponClick(coupon: String?)

        fun onApply(coupon: String?, callback: (Boolean, Int) -> Unit)
    }
}
