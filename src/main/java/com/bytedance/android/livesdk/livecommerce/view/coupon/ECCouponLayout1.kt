/*
 * A live-room coupon card whose right part holds a claim button. bindCoupon stores the coupon,
 * fills the base card and sets the button from the coupon's status. A tap asks
 * ECExchangeCouponUtils to exchange the coupon. On success its result marks the coupon claimed,
 * then rebinds the card, and is then forwarded to the handler. Taps do nothing until both a coupon
 * is bound and a handler is set through setDistributeCouponHandler.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo
import com.bytedance.android.livesdk.livecommerce.util.ECExchangeCouponUtils

/**
 * A coupon handed out in the live room, as the viewer sees it: the card and a claim button (off
 * once claimed); the claim's result goes to the handler.
 */
class ECCouponLayout1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseCouponLayout(context, attrs, defStyle), CouponBindable {

    private var handler: ECExchangeCouponUtils.DistributeCouponCallback? = null
    val claimButton = TextView(context)
    private var coupon: CouponInfo? = null

    init {
        claimButton.gravity = Gravity.CENTER
        claimButton.setTextColor(resources.getColor(R.color.ttlive_white))
        claimButton.setBackgroundResource(R.drawable.ttlive_ec_button_primary)
        claimButton.setOnClickListener {
            // Taps are ignored while no coupon is bound or no handler is set.
            val current = coupon ?: return@setOnClickListener
            val callback = handler ?: return@setOnClickListener
            // Disabled while the exchange runs, so repeated taps can't start a second exchange for
            // the same coupon.
            claimButton.isEnabled = false
            ECExchangeCouponUtils.exchangeCoupon(current.metaId, object : ECExchangeCouponUtils.DistributeCouponCallback {
                override fun onDistributeResult(bundle: android.os.Bundle, result: Boolean, status: Int) {
                    if (result) {
                        // This changes the bound CouponInfo object itself, so later binds of that
                        // same object show it claimed.
                        current.status = 1
                    }
                    // Rebinding redraws the label and enables the button again unless the coupon
                    // is now claimed, so a failed exchange leaves it tappable.
                    bindCoupon(current)
                    // The outer handler hears the result only after the card has been updated.
                    callback.onDistributeResult(bundle, result, status)
                }

                // The room id comes from the handler captured at tap time.
                override fun getRoomId(): String? = callback.roomId
            })
        }
    }

    fun setDistributeCouponHandler(handler: ECExchangeCouponUtils.DistributeCouponCallback?) {
        this.handler = handler
    }

    override fun bindCoupon(coupon: CouponInfo?) {
        // A null coupon leaves the card and the stored coupon as they were.
        coupon ?: return
        this.coupon = coupon
        bind(coupon)
        val rightLayout = findViewById<FrameLayout>(R.id.vg_coupon_right_part)
        rightLayout.removeAllViews()
        rightLayout.addView(claimButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val claimed = coupon.status == 1
        claimButton.setText(if (claimed) R.string.ec_coupon_item_applied else R.string.ec_coupon_item_apply)
        // Status 1 means claimed: the label reads applied and the button stays off.
        claimButton.isEnabled = !claimed
    }
}
