/*
 * Mutable holder for one promoted product's display and order data: the promotion item,
 * notification, activity info, shop and product details, SKU groups and stock map, prices, links,
 * ids, coupon data and selection. Every field is a public JvmField, and nothing in the class sets
 * them. A few derived members read them: isOnSale checks enabledFlag, isPromoting checks type, and
 * formatPrice turns priceCents into text through LiveCommerceUtils.
 */
package com.bytedance.android.livesdk.livecommerce.model

import com.bytedance.android.livesdk.livecommerce.api2.ActivityInfo

import com.bytedance.android.livesdk.livecommerce.api2.PromotionItem
import com.bytedance.android.livesdk.livecommerce.api2.SkuGroup
import com.bytedance.android.livesdk.livecommerce.api2.SkuStock
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils

class PromotionData {
    @JvmField
    var promotion: PromotionItem? = null
    @JvmField
    var notification: NotificationData? = null
    @JvmField
    var activity: ActivityInfo? = null
    @JvmField
    var shopId: String? = null
    @JvmField
    var shopName: String? = null
    @JvmField
    var shopLogo: String? = null
    @JvmField
    var productId: String? = null
    @JvmField
    var productName: String? = null
    @JvmField
    var productImage: String? = null
    @JvmField
    var products: List<SkuGroup>? = null
    @JvmField
    var extraParams: Map<String, String>? = null
    @JvmField
    var headers: Map<String, String>? = null
    @JvmField
    var statusText: String? = null
    @JvmField
    var productMap: Map<String, SkuStock>? = null
    @JvmField
    var price: String? = null
    @JvmField
    var originalPrice: String? = null
    @JvmField
    var discountText: String? = null
    @JvmField
    var couponText: String? = null
    @JvmField
    var url: String? = null
    @JvmField
    var schemaUrl: String? = null
    @JvmField
    var queryParams: Map<String, String>? = null

    @JvmField
    var promotionId: String? = null
    @JvmField
    var authorId: String? = null
    @JvmField
    var roomId: String? = null
    @JvmField
    var commodityType: String? = null
    @JvmField
    var carrierType: String? = null
    /** The coupon a promoted product's order uses. */
    @JvmField
    var couponMetaId: String? = null
    @JvmField
    var couponType = 0

    @JvmField
    var tags: List<CouponInfo>? = null
    @JvmField
    var minCount: Int? = null
    @JvmField
    var priceCents: Int? = null

    @JvmField
    var type = 0
    @JvmField
    var count: Int? = null
    @JvmField
    var selection: Selection? = null
    /**
     * Defaults to an empty string, so isOnSale stays false until a caller stores "1".
     */
    @JvmField
    var enabledFlag = ""

    //enabledFlag 为 "1" 时视为上架
    val isOnSale: Boolean
        get() = "1" == enabledFlag

    /**
     * Only type 1 counts; the default 0 and any other value are false.
     */
    val isPromoting: Boolean
        get() = type == 1


    /**
     * Returns null when priceCents is null or negative. Zero and positive cents go to
     * LiveCommerceUtils.formatPrice, so a price of 0 still yields a formatted string.
     */
    fun formatPrice(): String?{
        return if (priceCents != null && priceCents!! >=0) LiveCommerceUtils.formatPrice(priceCents!!) else null
    }

    /**
     * An array of nullable strings paired with an index. The class itself does not check that the
     * index is within the array.
     */
    class Selection(@JvmField val items: Array<String?>, @JvmField val index: Int)
}
