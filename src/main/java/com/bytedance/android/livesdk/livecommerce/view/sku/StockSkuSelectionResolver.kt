package com.bytedance.android.livesdk.livecommerce.view.sku

import com.bytedance.android.livesdk.livecommerce.api2.SkuStock

/**
 * Resolver over a product's stock table: each key is one full combination, the chosen ids joined
 * with ";" in group order (e.g. "red;M"). A partial selection matches every combination agreeing
 * with its chosen ids; only combinations in stock count as available.
 */
class StockSkuSelectionResolver(private val stocks: Map<String, SkuStock>, private val unpaidOrders: Map<String, Int> = emptyMap()) :
    SkuSelectionResolver {

    private fun matches(selection: Array<String?>): List<SkuStock> = stocks.filter { (key, _) ->
        val ids = key.split(";")
        ids.size == selection.size && selection.withIndex().all { (i, id) -> id == null || id == ids[i] }
    }.values.toList()

    private fun full(selection: Array<String?>): SkuStock? =
        if (selection.any { it == null }) null else stocks[selection.joinToString(";")]

    private fun available(selection: Array<String?>) = matches(selection).filter { it.stockNum > 0 }

    override fun isSelectable(selection: Array<String?>): Boolean = available(selection).isNotEmpty()

    override fun isSkuAvailable(selection: Array<String?>): Boolean = available(selection).isNotEmpty()

    override fun findSkuId(selection: Array<String?>): String? = full(selection)?.skuId

    override fun getSkuStock(selection: Array<String?>): Int = full(selection)?.stockNum ?: available(selection).sumOf { it.stockNum }

    override fun getAllSKuMinPrice(): Int = stocks.values.filter { it.stockNum > 0 }.minOfOrNull { it.price } ?: -1

    override fun getSkuPrice(selection: Array<String?>): Int = full(selection)?.price ?: -1

    override fun getSkuInfoLowBoundPrice(selection: Array<String?>): Int = available(selection).minOfOrNull { it.price } ?: -1

    override fun getSkuInfoUpBoundPrice(selection: Array<String?>): Int = available(selection).maxOfOrNull { it.price } ?: -1

    /** At most the stock, and at most the per-order limit when the product sets one. */
    override fun getSkuLimitCount(selection: Array<String?>): Int {
        val sku = full(selection) ?: return 0
        return if (sku.limitCount > 0) minOf(sku.limitCount, sku.stockNum) else sku.stockNum
    }

    override fun getSkuCouponPrice(selection: Array<String?>): Int = full(selection)?.couponPrice?.takeIf { it > 0 } ?: -1

    override fun getSkuUnpaidOrderNum(selection: Array<String?>): Int = full(selection)?.skuId?.let { unpaidOrders[it] } ?: 0
}
