/*
 * Applies an SKU choice to the dialog. It sets the title from the SKU name and the quantity text
 * from num, loads the picture with a corner radius from an integer resource, and fills the
 * original and promotion prices from the price text. It then refreshes price and tag, which also
 * happens when priceInfo is null.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.view.View
import com.bytedance.android.livesdk.livecommerce.image.ImageLoader

internal class SkuInfoCallback(
    private val fragment: ECSkuDialogFragment
) : (String?, Int, String?, String?) -> Unit {
    override fun invoke(productId: String?, num: Int, priceInfo: String?, skuName: String?) {
        fragment.titleView?.text = skuName
        fragment.promotionView?.text = fragment.context?.resources?.getString(com.bytedance.android.livesdk.livecommerce.R.string.ttlive_promotion_num, num)

        fragment.skuImageView?.let { imageView ->
            // 没有传入图片时使用商品默认图片
            val imageUrl = productId ?: fragment.skuInfo?.productImage
            val radius = fragment.context?.resources?.getInteger(2131296291) ?: 0
            ImageLoader.loadImage(imageView, imageUrl, radius)
        }
        
        priceInfo?.let { info ->
            if (info.contains("-")) {
                val prices = info.split("-")
                fragment.skuSourceType = prices[0]
            fragment.originalPriceView?.setPriceText(fragment.skuSourceType)
                fragment.promotionPriceView?.setPriceText("-${prices[1]}")
                fragment.promotionPriceView?.visibility = View.VISIBLE
            } else {
                fragment.skuSourceType = priceInfo
            fragment.originalPriceView?.setPriceText(fragment.skuSourceType)
                fragment.promotionPriceView?.visibility = View.GONE
            }
        }
        fragment.refreshPriceAndTag()
    }
}
