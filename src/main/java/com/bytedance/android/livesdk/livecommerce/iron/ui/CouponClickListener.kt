/*
 * Opens the coupon list sheet from the SKU dialog. It reads the fragment manager, view model and
 * prices from ECSkuDialogFragment, sends a CouponEvent, then builds an ECCouponDialogFragment from
 * the promotion fields and shows it under the tag "live_coupon_list". A ClearValueAction on the
 * view model is passed as the dismiss callback. A claimed coupon's meta id is written back into
 * the view model's promotionData.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View
import androidx.fragment.app.FragmentManager
import com.bytedance.android.livesdk.livecommerce.events.CouponEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 查看优惠券点击回调
 */
class CouponClickListener(private val fragment: ECSkuDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // When a Robust patch reports support, the patch takes over the click and nothing below
        // runs.
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 33719).isSupported) return

        val fm: FragmentManager = fragment.fragmentManager ?: return

        // This fallback price is skuSourceType scaled by 100 and truncated, so 12.5 gives "1250".
        // A null value, or one whose conversion throws, gives "0".
        val parseFloat = try {
            if (fragment.skuSourceType != null) {
                var priceFloat = (fragment.skuSourceType!!.toFloat() * 100).toInt().toString()
                priceFloat
            } else {
                "0"
            }
        } catch (e: Exception) {
            "0"
        }

        val vm = fragment.viewModel ?: return
        // The layout's count price is used when present. The scaled fallback applies only when the
        // layout or its price is null.
        val price = fragment.skuItemGroupLayout?.getSkuCountPrice()?.toInt()?.toString() ?: parseFloat
        val couponPrice = fragment.updateCouponPrice()
        // This second patch check is keyed to the view model's redirect. It can stop the sheet
        // before any event is sent.
        if (PatchProxy.proxy(arrayOf(fm, price, couponPrice), vm, ECSkuViewModel.changeQuickRedirect, false,
                        33793).isSupported) {
            return
        }

        vm.promotionData?.let {
            CouponEvent(it.authorId, vm.promotionData?.roomId, it.promotionId, it.commodityType, it.carrierType,
                    it.queryParams).send()
        }
        val roomId = vm.promotionData?.roomId
        val shopId = vm.promotionData?.shopId
        val productId = vm.promotionData?.productId
        // Gives 1 while the promotion is running, and 2 when it is not or when promotionData is
        // null.
        val applyCoupon = if (vm.promotionData?.isPromoting == true) 1 else 2
        val authorId = vm.promotionData?.authorId
        val promotionId = vm.promotionData?.promotionId
        val commodityType = vm.promotionData?.commodityType
        val carrierType = vm.promotionData?.carrierType
        val onDismissCallback = ClearValueAction(vm)
        ECCouponDialogFragment.newInstance(
                roomId,
                shopId,
                productId,
                applyCoupon,
                price,
                couponPrice,
                authorId,
                promotionId,
                commodityType,
                carrierType,
                onDismissCallback
        ).apply {
            val queryParams = vm.promotionData?.queryParams
            extraParams = queryParams
            viewModel?.extraParams = queryParams
            // The coupon claimed here goes with the sheet's order.
            onCouponClaimed = { metaId -> vm.promotionData?.couponMetaId = metaId }
            show(fm, "live_coupon_list")
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
