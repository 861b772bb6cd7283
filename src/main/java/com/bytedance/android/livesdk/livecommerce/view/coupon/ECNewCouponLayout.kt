/*
 * Fills a coupon card's right-hand slot with a distribute-status view. It picks that view's state,
 * button label and dimming from the bound coupon and from the handler's current meta id. The meta
 * id is read only inside bind(), so the handler should be set first; the click callback looks the
 * handler up at click time. A click stores the coupon on the promotion manager's distribute-coupon
 * manager. It then passes the handler a Bundle with the meta id, shop id and self-shop flag.
 */
package com.bytedance.android.livesdk.livecommerce.view.coupon

import com.bytedance.android.livesdk.R

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.util.PreferenceUtils
import com.bytedance.android.livesdk.livecommerce.view.ECHostDistributeCouponStatusLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ECNewCouponLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseCouponLayout(context, attrs, defStyle) {
    /**
     * One status view is reused across binds; each bind() empties the right slot and re-adds it
     * with match-parent params.
     */
    private val distributeStatusLayout = ECHostDistributeCouponStatusLayout(context)

    private var couponHandler: CouponHandler? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bind(ecuiCoupon: CouponInfo) {
        if(PatchProxy.proxy(arrayOf(ecuiCoupon), this, changeQuickRedirect, false, 34475).isSupported) {
            return
        }
        super.bind(ecuiCoupon)

        val rightLayout = findViewById<FrameLayout>(R.id.vg_coupon_right_part)
        rightLayout.removeAllViews()
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        rightLayout.addView(distributeStatusLayout, lp)
        // Null when there is no handler or the handler has no meta id; it sets the second argument
        // of showDistributeButton and feeds the greying rule below.
        var metaId = couponHandler?.getMetaId()

        val couponView = findViewById<RelativeLayout>(R.id.ec_new_coupon_layout)
        // Reset to fully opaque on every bind; only the sold-out and unavailable branches dim it
        // to 0.6.
        couponView.alpha = 1F

        if (ecuiCoupon.status == 1) {
            //领取结束
            distributeStatusLayout.showDistributeButton(context.getString(R.string.anj), metaId != null)
            // The guide is shown only while this preference flag is unset, and the flag is written
            // right after, so later binds skip it.
            if (!PreferenceUtils.getBoolean(context, "ec_coupon_end_guide")) {
                couponHandler?.onGuideShown(distributeStatusLayout)
                PreferenceUtils.putBoolean(context, "ec_coupon_end_guide", true)
            }
        } else {
            distributeStatusLayout.visibility = View.VISIBLE
            if (ecuiCoupon.distributable) {
                // Any remainingCount at or below zero is treated as sold out here.
                if (ecuiCoupon.remainingCount <= 0) {
                    distributeStatusLayout.showSoldOut()
                    couponView.alpha = 0.6F
                } else {
                    distributeStatusLayout.showDistributeButton(context.getString(R.string.anp), metaId == null)
                }
            } else {
                distributeStatusLayout.showUnavailable()
                couponView.alpha = 0.6F
            }
        }
        distributeStatusLayout.setDistributeCouponButtonAlpha(1F)
        //优惠券不可领、已领完，或已绑定了其他优惠券且处于限制状态时，按钮置灰
        if (!ecuiCoupon.distributable || ecuiCoupon.remainingCount == 0 || (metaId != null && metaId != ecuiCoupon.metaId && (LiveCommerceUtils.isCouponLimitEnabled() || LiveCommerceUtils.isCouponLimitStrict()))) {
            distributeStatusLayout.setDistributeCouponButtonAlpha(0.5F)
        }
        distributeStatusLayout.setDistributeClickListener(object : ECHostDistributeCouponStatusLayout.DistributeClickListener {
            override fun onDistributeClick() {
                if(PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 34474).isSupported) {
                    return
                }
                val arg = Bundle()
                arg.putString("meta_id", ecuiCoupon.metaId)
                arg.putString("shop_id", ecuiCoupon.shopId)
                arg.putInt("self_shop", ecuiCoupon.selfShop)

                val promotionManager = ECLivePromotionManager.getInstance()
                // The coupon is stored on the shared distribute-coupon manager before the handler
                // is called; fullScreen is true only for status 0.
                promotionManager.distributeCouponManager.mPromotionRef = ecuiCoupon
                couponHandler?.onDistributeClick(arg, ecuiCoupon.status == 0, ecuiCoupon.couponType)
            }

        })

    }

    /**
     * Replaces any earlier handler; the click listener reads this field when clicked, while
     * getMetaId is queried only during bind().
     */
    fun setCouponHandler(handler: CouponHandler) {
        if(PatchProxy.proxy(arrayOf(handler), this, changeQuickRedirect, false, 34477).isSupported) {
            return
        }
        couponHandler = handler
    }

    /**
     * getMetaId is queried in every bind, onGuideShown receives the status view while the
     * end-guide flag is unset, and onDistributeClick receives the clicked coupon's bundle and
     * type.
     */
    interface CouponHandler {
        fun onGuideShown(view:View)
        fun onDistributeClick(arg: Bundle, fullScreen: Boolean, type: Int)
        fun getMetaId(): String?
    }
}
