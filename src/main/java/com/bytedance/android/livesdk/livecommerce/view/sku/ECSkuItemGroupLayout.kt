/*
 * Builds a vertical product-options panel: one SkuSelectLayout per option group, then a row
 * holding the selection summary and a minus/count/plus quantity control. setSkuData must run
 * first, because it creates the resolver, the per-group selection array and the lateinit count
 * views that the getters and listeners read. A tap on an option goes through SkuSelectionCallback,
 * which writes the choice into selectedSkuIdList, refreshes the other groups and the count limit,
 * then reports id, stock, price and summary through onSkuInfoRefreshListener. The minus and plus
 * listeners change purchaseCount, clamp it through updatePurchaseCountViews and fire
 * onSkuCountRefreshListener. Each method first asks PatchProxy.proxy and returns early, or returns
 * its result, when isSupported is true.
 */
package com.bytedance.android.livesdk.livecommerce.view.sku

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.android.livesdk.livecommerce.api2.SkuGroup
import com.bytedance.android.livesdk.livecommerce.model.PromotionData
import com.bytedance.android.livesdk.livecommerce.util.ClickThrottle
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ECSkuItemGroupLayout : LinearLayout {

    /**
     * Replaced with a new StockSkuSelectionResolver on every setSkuData; all price, stock, limit
     * and availability answers come from it, and they fall back to defaults while it is null.
     */
    var skuResolver: SkuSelectionResolver? = null

    /**
     * imageUrlList, nameList and firstIdList are filled in parallel from the first group only, so
     * one index means the same item in all three; null fields become "".
     */
    val imageUrlList = mutableListOf<String>()
    val nameList = mutableListOf<String>()

    private val skuItemLayoutHolder: ArrayList<SkuSelectLayout> by lazy {
        ArrayList<SkuSelectLayout>()
    }

    /**
     * Holds one slot per option group, with null meaning nothing is chosen in that group. It is
     * created in setSkuData and written by SkuSelectionCallback.
     */
    private lateinit var selectedSkuIdList: Array<String?>
    val firstIdList = mutableListOf<String>()

    lateinit var skuInfoView: TextView

    lateinit var countShowView: TextView
    lateinit var countPlusView: ImageView
    lateinit var countMinusView: ImageView

    /**
     * Kept within 1..limit by updatePurchaseCountViews, or at 1 when the limit is 0 or less.
     */
    var purchaseCount: Int = 1

    /**
     * Read only by getSkuToastBeforePurchase, where true forces the generic message.
     */
    var toastDisabled = false

    /**
     * Last fallback of getSkuRangePrice when the resolver gives neither a bound range nor a price.
     */
    var defaultPriceText: String? = null
    var onSkuInfoRefreshListener: ((skuId: String?, remain: Int, price: String?, selectSkuInfo: String) -> Unit)? =
            null
    var onSkuCountRefreshListener: (() -> Unit)? = null

    private fun applySelectedSkuIds(skuIdArray: Array<String?>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(skuIdArray), this, changeQuickRedirect, false, 34526).isSupported) {
            return
        }
        // The index must exist in the layout list, so the array must not be longer than the number
        // of groups; a null array changes nothing.
        skuIdArray?.forEachIndexed { index, id ->
            getSkuItemLayoutList()[index].selectById(id)
        }
    }

    fun getSkuItemLayoutList(): ArrayList<SkuSelectLayout> {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34530)
        return if (proxy.isSupported) proxy.result as ArrayList<SkuSelectLayout> else skuItemLayoutHolder
    }

    /**
     * All three constructors set vertical orientation so the group layouts and the count row stack
     * top to bottom.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        orientation = VERTICAL
    }

    constructor(
            context: Context,
            attributeSet: AttributeSet,
            defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        orientation = VERTICAL
    }

    /**
     * Builds one spec group per SkuGroup of the product, the count row (minus, count, plus) and the
     * selected-spec line, then preselects every group that has a single available choice.
     */
    fun setSkuData(data: PromotionData?) {
        // With null data or null products it returns before clearing anything, so the previous
        // content stays on screen.
        val groups = data?.products ?: return
        removeAllViews()
        skuItemLayoutHolder.clear()
        firstIdList.clear()
        imageUrlList.clear()
        nameList.clear()
        skuResolver = StockSkuSelectionResolver(data.productMap ?: emptyMap())
        // Sized to the group count before any layout is built, because every callback and getter
        // indexes into it by group position.
        selectedSkuIdList = arrayOfNulls(groups.size)
        groups.forEachIndexed { index, group ->
            val items = group.list ?: emptyList()
            if (index == 0) {
                items.forEach {
                    firstIdList.add(it.id ?: "")
                    imageUrlList.add(it.imageUrl ?: "")
                    nameList.add(it.name ?: "")
                }
            }
            val layout = SkuSelectLayout(context)
            layout.setSkuItemLayoutIndex(index)
            // Every item is passed in enabled; the updateSelection pass below is what applies the
            // resolver's availability.
            layout.setSkuData(group.title ?: "", items.map { SkuSelectLayout.SkuItemInfo(it.id ?: "", it.name ?: "", true) })
            // Each group gets its own callback bound to this layout, so a tap in any group updates
            // the same shared selection array.
            layout.setOnSkuItemClickListener(SkuSelectionCallback(this))
            skuItemLayoutHolder.add(layout)
            addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        val countRow = LinearLayout(context)
        countRow.orientation = HORIZONTAL
        countRow.gravity = Gravity.CENTER_VERTICAL
        skuInfoView = TextView(context)
        countMinusView = ImageView(context)
        countShowView = TextView(context)
        countPlusView = ImageView(context)
        countShowView.gravity = Gravity.CENTER
        val button = LiveCommerceUtils.dp2px(context, 28F)
        // The summary text has weight 1 and takes the width the fixed controls leave: 28dp buttons
        // and a 56dp count box.
        countRow.addView(skuInfoView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F))
        countRow.addView(countMinusView, LayoutParams(button, button))
        countRow.addView(countShowView, LayoutParams(button * 2, LayoutParams.WRAP_CONTENT))
        countRow.addView(countPlusView, LayoutParams(button, button))
        countMinusView.setOnClickListener(PurchaseDecreaseListener(this))
        countPlusView.setOnClickListener(PurchaseIncreaseListener(this))
        addView(countRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // This pass runs before initSelection, so each group first shows its state for an empty
        // selection.
        skuItemLayoutHolder.forEach { it.updateSelection(selectedSkuIdList, skuResolver) }
        initSelection(groups, groups.size, data.selection?.items)
        // Runs after preselection, so the first limit is read from the preselected choices; the
        // count always restarts at 1 here.
        updatePurchaseCountViews(1, getLimitCount())
        skuInfoView.text = getSkuSelectedInfo()
        notifySkuInfoChanged()
    }

    fun updatePurchaseCountViews(count: Int, limit: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(count, limit),
                this,
                changeQuickRedirect,
                false,
                34517
            ).isSupported) {
            return
        }
        // Requires setSkuData to have run, since the count views are lateinit. A count outside
        // 1..limit snaps to limit, not to 1: with limit 5, both 7 and 0 become 5. With a limit of
        // 0 or less the count is 1.
        purchaseCount = if (limit > 0) {
            if (1 <= count && count <= limit) count else limit
        } else {
            1
        }

        countShowView.text = purchaseCount.toString()

        // Each button picks one of two image resources. The minus button switches on whether the
        // count is above 1, the plus button on whether it is below the limit, so a limit of 0
        // always gives plus its second image.
        countMinusView.setImageResource(
            if (purchaseCount > 1) 2130839468 else 2130839467)
        countPlusView.setImageResource(
            if (purchaseCount < limit) 2130839472 else 2130839471)
    }

    fun notifySkuInfoChanged() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34518).isSupported) {
            return
        }
        var skuId: String? = null
        var skuStock = 0
        var price: String? = null
        // Before setSkuData it reports a null id, stock 0 and a null price instead of reading the
        // uninitialised array.
        if (this::selectedSkuIdList.isInitialized) {
            price = getSkuRangePrice()
            skuId = skuResolver?.findSkuId(selectedSkuIdList)
            skuStock = skuResolver?.getSkuStock(selectedSkuIdList) ?: 0
        }
        onSkuInfoRefreshListener?.invoke(skuId, skuStock, price, getSkuSelectedInfo());
    }

    fun initSelection(skuGroupList: List<SkuGroup>, skuSelectionCount: Int, userChose: Array<String?>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(skuGroupList, skuSelectionCount, userChose),
                this,
                changeQuickRedirect,
                false,
                34534
            ).isSupported) {
            return
        }
        val result = arrayOfNulls<String>(skuSelectionCount)
        // A saved choice is used only when it has exactly one entry per group; any other length
        // falls through to automatic preselection.
        if (userChose != null && userChose.size == skuSelectionCount) {
            applySelectedSkuIds(userChose)
            return
        }
        // A group is preselected only when exactly one of its items is available
        skuGroupList.forEachIndexed { index: Int, skuGroup: SkuGroup ->
            var expectedSku: String? = null

            var firstEnabledCount = 0

            // result is shared across groups, so earlier groups' picks stay in place while later
            // groups are still null during the availability checks. Example: colors [red, blue]
            // with only red available fixes red; then sizes [S, M] are tested as [red, S] and
            // [red, M], and if both pass, size stays null.
            for (skuItemInfo in skuGroup.list) {
                result[index] = skuItemInfo.id
                if (skuResolver?.isSkuAvailable(result) == true) {
                    firstEnabledCount++
                    if (firstEnabledCount == 1) {
                        expectedSku = skuItemInfo.id
                    } else {
                        // A second available item means the group is ambiguous, so the slot is
                        // cleared and the remaining items are not checked.
                        expectedSku = null
                        break
                    }
                }
            }

            result[index] = expectedSku
        }
        applySelectedSkuIds(result)
    }

    fun hasNoAvailableSku(skuGroupList: List<SkuGroup>): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(skuGroupList), this, changeQuickRedirect, false, 34509)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Only the first group's items are tried, each with every other slot null; an empty group
        // list counts as having no available SKU.
        val result = arrayOfNulls<String>(skuGroupList.size)
        if (skuGroupList.isNotEmpty()) {
            val skuList = skuGroupList[0].list
            for (skuItemInfo in skuList) {
                result[0] = skuItemInfo.id
                if (skuResolver?.isSkuAvailable(result) == true) {
                    return false
                }
            }
        }
        return true
    }

    fun getSkuId(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34521)
        return if (proxy.isSupported) proxy.result as String? else skuResolver?.findSkuId(selectedSkuIdList)
    }

    fun getAllSKuMinPrice(): Int? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34512)
        return if (proxy.isSupported) proxy.result as Int? else skuResolver?.getAllSKuMinPrice()
    }

    fun getSkuRangePrice(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34511)
        if (proxy.isSupported) {
            return proxy.result as String?
        }
        // Each resolver value defaults to -1 when missing, and any negative value is treated as
        // absent by the checks below.
        val price = skuResolver?.getSkuPrice(selectedSkuIdList) ?: -1
        val lowBoundPrice = skuResolver?.getSkuInfoLowBoundPrice(selectedSkuIdList) ?: -1
        val upBoundPrice = skuResolver?.getSkuInfoUpBoundPrice(selectedSkuIdList) ?: -1
        // Equal bounds give one price, and a lower bound below the upper gives "low, separator
        // string, high", e.g. 1000 and 1500. Inverted or missing bounds fall through to the single
        // price, then to defaultPriceText.
        if (lowBoundPrice >= 0 && upBoundPrice >= 0) {
            if (lowBoundPrice == upBoundPrice) {
                return LiveCommerceUtils.formatPrice(lowBoundPrice)
            } else if (lowBoundPrice < upBoundPrice) {
                return LiveCommerceUtils.formatPrice(lowBoundPrice) + context.getString(2131562424) + LiveCommerceUtils.formatPrice(upBoundPrice)
            }
        }
        if (price >= 0) {
            return LiveCommerceUtils.formatPrice(price)
        }
        return defaultPriceText
    }

    fun getSkuCountPrice(): Int? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34529)
        if (proxy.isSupported) {
            return proxy.result as Int?
        }
        // Returns unit price times purchaseCount, e.g. 1990 × 3 = 5970; a missing, zero or
        // negative price gives null.
        var price = getSkuPrice()
        if (price != null) {
            val priceN: Int?
            if (price > 0) {
                priceN = price
            } else {
                priceN = null
            }
            if (priceN != null) {
                return priceN * purchaseCount;
            }
        }
        return null
    }

    fun getLimitCount(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34533)
        // Gives 0 without a resolver, which makes updatePurchaseCountViews hold the count at 1.
        return if (proxy.isSupported) proxy.result as Int else skuResolver?.getSkuLimitCount(selectedSkuIdList) ?: 0
    }

    fun getSkuPrice(): Int? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34525)
        return if (proxy.isSupported) proxy.result as Int? else skuResolver?.getSkuPrice(selectedSkuIdList)
    }

    fun getSkuToastBeforePurchase(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34536)
        // Returns a generic message when toasts are disabled or before setup; otherwise a prompt
        // naming the first group without a choice, or null once every group has one.
        return if (proxy.isSupported) proxy.result as String? else if (toastDisabled || !this::selectedSkuIdList.isInitialized) {
            context.getString(2131562419)
        } else {
            for ((index, value) in selectedSkuIdList.withIndex()) {
                // TextUtils.isEmpty treats both null and an empty id as unchosen.
                if (TextUtils.isEmpty(value)) {
                    return context.getString(2131562421) + context.getString(2131562430) + getSkuItemLayoutList().get(
                        index).getSkuTittle()
                }
            }
            null
        }
    }

    fun getSkuSelectedInfo(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34515)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        var isSelected = false
        val selectedText = StringBuilder()
        val unSelectedText = StringBuilder()

        val space = context.getString(2131562430)
        selectedText.append(context.getString(2131562418))
        unSelectedText.append(context.getString(2131562421))

        // If any group has a choice, only the chosen item texts follow the selected prefix and
        // unchosen group titles are left out; with no choices, every group title follows the
        // unselected prefix.
        getSkuItemLayoutList().forEach { skuView ->
            if (skuView.getSelectedItemInfo() == null) {
                unSelectedText.append(space).append(skuView.getSkuTittle())
            } else {
                isSelected = true
                selectedText.append(space).append(skuView.getSelectedItemInfo()?.text)
            }
        }

        return if (!isSelected) {
            unSelectedText.toString()
        } else {
            selectedText.toString()
        }
    }

    fun getSkuCouponPrice(): String? {
        val proxy = PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        34523
                )
        if (proxy.isSupported) {
            return proxy.result as String?
        } else {
            val couponPrice = skuResolver?.getSkuCouponPrice(selectedSkuIdList)
            return if (couponPrice != null && couponPrice >= 0) {
                LiveCommerceUtils.formatPrice(couponPrice)
            } else {
                null
            }
        }
    }

    fun getCurrentPosition(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34516)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Returns 0 when the first group has no choice, the 1-based position of the choice in
        // firstIdList otherwise, e.g. "b" in [a, b, c] gives 2, and -1 when it is not found.
        if (selectedSkuIdList[0] == null) {
            return 0
        }
        for (index in firstIdList.indices) {
            if (TextUtils.equals(selectedSkuIdList[0], firstIdList[index])) {
                return index + 1
            }
        }
        return -1
    }

    fun getSelectedSkuIdList(): Array<String?>? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 34524)
        if (proxy.isSupported) {
            return proxy.result as Array<String?>?
        }
        if (!this::selectedSkuIdList.isInitialized) {
            return null
        }
        // A copy is returned, so callers cannot alter the live selection; before setSkuData it
        // returns null.
        var temArray: Array<String?>? = selectedSkuIdList.copyOf()
        return temArray
    }

    class SkuSelectionCallback(private val outer: ECSkuItemGroupLayout) :
        (Int, SkuSelectLayout.SkuItemInfo?) -> Unit {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun invoke(index: Int, skuItemInfo: SkuSelectLayout.SkuItemInfo?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(index, skuItemInfo),
                    this,
                    changeQuickRedirect,
                    false,
                    34505
                ).isSupported) {
                return
            }

            // A null item, taken as a deselection, clears the group's slot.
            outer.selectedSkuIdList[index] = skuItemInfo?.value
            // The tapped group is skipped; only the other groups recompute which of their items
            // the new combination still allows.
            outer.getSkuItemLayoutList().forEachIndexed { i, sourceView ->
                if (index != i) {
                    sourceView.updateSelection(outer.selectedSkuIdList, outer.skuResolver)
                }
            }
            // Re-clamps the current count to the limit of the new combination, e.g. count 4 drops
            // to 2 when the limit becomes 2.
            outer.updatePurchaseCountViews(outer.purchaseCount, outer.getLimitCount())

            // Example: stock 2 with 2 unpaid orders is reported as 0; a null stock is reported as
            // 0 through the elvis below.
            val oldRemain = outer.skuResolver?.getSkuStock(outer.selectedSkuIdList)
            // Reported as 0 when the stock equals the unpaid order count
            val oldLimitRemain =
                    if (oldRemain == outer.skuResolver?.getSkuUnpaidOrderNum(
                            outer.selectedSkuIdList)) {
                        0
                    } else {
                        outer.skuResolver?.getSkuStock(outer.selectedSkuIdList)
                    }
            outer.onSkuInfoRefreshListener?.invoke(
                    outer.skuResolver?.findSkuId(outer.selectedSkuIdList),
                    oldLimitRemain ?: 0,
                    outer.getSkuRangePrice(),
                    outer.getSkuSelectedInfo()
            )
        }
    }

    class PurchaseDecreaseListener(private val layout: ECSkuItemGroupLayout) : OnClickListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(v),
                    this,
                    changeQuickRedirect,
                    false,
                    34507
                ).isSupported) {
                return
            }
            // Going from 1 to 0 resets the count to 1. The toast shows only when ClickThrottle
            // allows the click and a positive limit exists.
            layout.purchaseCount -= 1
            if (layout.purchaseCount <= 0) {
                layout.purchaseCount = 1
                if (ClickThrottle.shouldHandleClick() && layout.getLimitCount() > 0) {
                    LiveCommerceUtils.showToast(
                        layout.context,
                        layout.context.resources.getString(2131562429))
                }
            }
            layout.updatePurchaseCountViews(layout.purchaseCount, layout.getLimitCount())
            layout.onSkuCountRefreshListener?.invoke()
        }
    }

    class PurchaseIncreaseListener(private val layout: ECSkuItemGroupLayout) : OnClickListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(v),
                    this,
                    changeQuickRedirect,
                    false,
                    34506
                ).isSupported) {
                return
            }
            // Above the limit, the count drops back to it. With limit 3, a tap at 3 gives 4, then
            // 3, and the toast text is formatted with 3. With limit 0 the count becomes 0 here,
            // and updatePurchaseCountViews turns it into 1 with no toast.
            layout.purchaseCount += 1
            val suitableLimit = layout.getLimitCount()
            if (layout.purchaseCount > suitableLimit) {
                layout.purchaseCount = suitableLimit
                if (ClickThrottle.shouldHandleClick() && suitableLimit > 0) {
                    LiveCommerceUtils.showToast(
                        layout.context,
                        layout.context.resources.getString(2131562428, layout.purchaseCount))
                }
            }
            layout.updatePurchaseCountViews(layout.purchaseCount, suitableLimit)
            layout.onSkuCountRefreshListener?.invoke()
        }
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in the outer class; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
