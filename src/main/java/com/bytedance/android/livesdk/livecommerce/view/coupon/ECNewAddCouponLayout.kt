package com.bytedance.android.livesdk.livecommerce.view.coupon

import com.bytedance.android.livesdk.R

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo

/**
 * Preview card of a coupon found by its code, with an add button in the right part. Adding hands
 * the coupon's meta_id / shop_id / self_shop to the handler, which calls back once it is added.
 */
class ECNewAddCouponLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseCouponLayout(context, attrs, defStyle) {
    private var handler: ECCouponHandler? = null
    private val addButton = TextView(context)

    fun setHandler(handler: ECCouponHandler?) {
        this.handler = handler
    }

    fun showCoupon(coupon: CouponInfo) {
        bind(coupon)
        val rightLayout = findViewById<FrameLayout>(R.id.vg_coupon_right_part)
        rightLayout.removeAllViews()
        rightLayout.addView(addButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addButton.gravity = android.view.Gravity.CENTER
        addButton.setText(R.string.ttlc_coupon_add)
        addButton.isEnabled = true
        addButton.setOnClickListener {
            val arg = Bundle()
            arg.putString("meta_id", coupon.metaId)
            arg.putString("shop_id", coupon.shopId)
            arg.putInt("self_shop", coupon.selfShop)
            handler?.onCouponAdded(arg) {
                addButton.setText(R.string.ttlc_coupon_added)
                addButton.isEnabled = false
            }
        }
    }

    interface ECCouponHandler {
        fun onCouponAdded(arg: Bundle, onAdded: () -> Unit)
    }
}
