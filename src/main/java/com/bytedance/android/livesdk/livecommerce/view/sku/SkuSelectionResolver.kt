package com.bytedance.android.livesdk.livecommerce.view.sku

/**
 * Answers stock and price questions for a selection: one chosen id (or null) per spec group, in
 * group order. Prices are in cents; -1 means unknown.
 */
interface SkuSelectionResolver {
    fun isSelectable(selection: Array<String?>): Boolean
    fun isSkuAvailable(selection: Array<String?>): Boolean
    fun findSkuId(selection: Array<String?>): String?
    fun getSkuStock(selection: Array<String?>): Int
    fun getAllSKuMinPrice(): Int
    fun getSkuPrice(selection: Array<String?>): Int
    fun getSkuInfoLowBoundPrice(selection: Array<String?>): Int
    fun getSkuInfoUpBoundPrice(selection: Array<String?>): Int
    fun getSkuLimitCount(selection: Array<String?>): Int
    fun getSkuCouponPrice(selection: Array<String?>): Int
    fun getSkuUnpaidOrderNum(selection: Array<String?>): Int
}
