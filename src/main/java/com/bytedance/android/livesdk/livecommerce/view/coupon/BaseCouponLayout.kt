/*
 * A coupon card base class. It inflates the shared coupon layout into itself when constructed, and
 * bind fills in the price, title and subtitle. Subclasses call bind first and then put their own
 * button into the right-part container of that layout.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.android.livesdk.R
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo

/** A coupon card: price and title on the left, a right part its subclasses fill. */
open class BaseCouponLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    init {
        // Attached to this FrameLayout, so the card's views exist before any bind call finds them
        // by id.
        LayoutInflater.from(context).inflate(R.layout.ttlive_ec_new_coupon_layout, this, true)
    }

    open fun bind(coupon: CouponInfo) {
        // When priceType is 1, the price is a string resource formatted with priceValue; any other
        // type shows priceText unchanged.
        findViewById<TextView>(R.id.ec_coupon_price).text =
            if (coupon.priceType == 1) context.getString(2131562446, coupon.priceValue) else coupon.priceText
        findViewById<TextView>(R.id.ec_coupon_title).text = coupon.title
        findViewById<TextView>(R.id.ec_coupon_subtitle).text = coupon.subtitle
    }
}
