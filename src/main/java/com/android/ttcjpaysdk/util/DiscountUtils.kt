/*
 * Chooses and rebuilds the cashier's discount selection from the checkout response held in
 * CashierManager. The companion's static methods forward to DiscountHelper. DiscountHelper reads
 * that shared response on every call, so its results follow whatever response is current, and with
 * no response its helpers return null or false. Fixed discounts and campaigns are both turned into
 * CardChannelInfo, typed 1 and 0 respectively. refreshSelected uses that type to look the item up
 * again by id.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.model.BankCardInfo2
import com.android.ttcjpaysdk.model.CampaignInfo
import com.android.ttcjpaysdk.model.CardChannelInfo
import com.android.ttcjpaysdk.model.CartItem
import com.android.ttcjpaysdk.model.DiscountItem
import org.json.JSONArray

class DiscountUtils {
    /**
     * Java-facing static entry points; apart from discountsToJson, each one passes its arguments
     * unchanged to DiscountHelper.
     */
    companion object {
        @JvmStatic
        fun getDefaultDiscount(): CardChannelInfo? {
            return DiscountHelper.getDefaultDiscount()
        }

        @JvmStatic
        fun buildFromCampaign(campaignInfo: CampaignInfo, defaultCard: BankCardInfo2?): CardChannelInfo {
            return DiscountHelper.buildFromCampaign(campaignInfo, defaultCard)
        }

        @JvmStatic
        fun buildFromDiscount(discount: DiscountItem, defaultCard: BankCardInfo2?): CardChannelInfo {
            return DiscountHelper.buildFromDiscount(discount, defaultCard)
        }

        @JvmStatic
        fun refreshSelected(selectedCard: CardChannelInfo?): CardChannelInfo? {
            return DiscountHelper.refreshSelected(selectedCard)
        }
        
        /**
         * Serializes the refreshed version of each cart item's selected discount as a JSON array
         * string, and a null list gives an empty array. Only items whose selectedDiscount is null
         * are skipped. A selection whose id is no longer in the response still adds the JSON of an
         * empty CardChannelInfo, because refreshSelected returns one instead of null.
         */
        @JvmStatic
        fun discountsToJson(discountList: ArrayList<CartItem>?): String {
            val discountJson = JSONArray()
            if (discountList == null) {
                return discountJson.toString()
            }
            discountList.forEach {
                val discount = refreshSelected(it.selectedDiscount)
                if (discount != null) {
                    discountJson.put(discount.toJson())
                }
            }
            return discountJson.toString()
        }

        @JvmStatic
        fun hasMixedDiscounts(defaultCard: BankCardInfo2?): Boolean {
            return DiscountHelper.hasMixedDiscounts(defaultCard)
        }

        @JvmStatic
        fun hasAvailableDiscount(): Boolean {
            return DiscountHelper.hasAvailableDiscount()
        }
    }

    /**
     * Holds the selection rules; every method reads CashierManager.checkoutResponse at call time
     * and keeps no state of its own.
     */
    object DiscountHelper {
        /**
         * Returns the first discount item whose discount_id equals the argument, or null when the
         * response or any list on the way is null or nothing matches.
         */
        @JvmStatic
        fun findDiscountById(discountId: String?): DiscountItem? {
            return CashierManager.checkoutResponse?.discountInfo?.discountItems?.firstOrNull { it.discount_id == discountId }
        }

        /**
         * Same lookup for campaigns, matching campaignNo.
         */
        @JvmStatic
        fun findDiscountV2ById(campaignId: String?): CampaignInfo? {
            return CashierManager.checkoutResponse?.discountInfo?.campaignItems?.firstOrNull { it.campaignNo == campaignId }
        }

        /**
         * Picks the discount to preselect without a card, so defaultCard is passed as null and no
         * bank code is filled in.
         */
        @JvmStatic
        fun getDefaultDiscount(): CardChannelInfo? {
            val resp = CashierManager.checkoutResponse ?: return null
            // 如果自动选中的折扣有贴片，则不自动选中任何优惠
            if (resp.discountInfo.discountItems.firstOrNull { !it.front_bank_code.isNullOrEmpty() } != null) {
                return null
            }

            // 判断需要自动选中的优惠
            // 1.自动选中下发的固定折扣
            val discount = resp.discountInfo.discountItems.firstOrNull { it.front_bank_code.isNullOrEmpty() }
            // The earlier check guarantees that every discount item has an empty bank code, so
            // this takes the first item in list order: for [A, B] it returns A.
            if (discount != null) {
                return buildFromDiscount(discount, null)
            }

            // 2.存在类型4的优惠券时，不自动选中任何优惠
            if (resp.discountInfo.campaignItems.firstOrNull { it.campaignType == 4 } != null) {
                return null
            }
            // 3.自动选中类型3的优惠券
            val campaignInfo = resp.discountInfo.campaignItems.firstOrNull { it.campaignType == 3 }
                ?: return null
            // Reached only when there are no discount items and no type-4 campaign; the first
            // type-3 campaign is returned, otherwise null.
            return buildFromCampaign(campaignInfo, null)
        }

        /**
         * Copies a campaign into a new CardChannelInfo with type 0, so refreshSelected later
         * searches campaigns for its id. A null or empty bank code is replaced by the default
         * card's, and it stays null when defaultCard is null.
         */
        @JvmStatic
        fun buildFromCampaign(campaignInfo: CampaignInfo, defaultCard: BankCardInfo2?): CardChannelInfo {
            val discount = CardChannelInfo()
            discount.id = campaignInfo.campaignNo
            discount.type = 0
            discount.frontBankCode = campaignInfo.frontBankCode
            discount.reduce = campaignInfo.reduce
            discount.label = campaignInfo.label
            if (discount.frontBankCode.isNullOrEmpty()) {
                discount.frontBankCode = defaultCard?.frontBankCode
            }
            return discount
        }

        /**
         * Same conversion for a fixed discount, typed 1; coupon_amount becomes reduce and
         * discount_abstract becomes label.
         */
        @JvmStatic
        fun buildFromDiscount(discount: DiscountItem, defaultCard: BankCardInfo2?): CardChannelInfo {
            val result = CardChannelInfo()
            result.id = discount.discount_id
            result.type = 1
            result.frontBankCode = discount.front_bank_code
            result.reduce = discount.coupon_amount
            result.label = discount.discount_abstract
            if (result.frontBankCode.isNullOrEmpty()) {
                result.frontBankCode = defaultCard?.frontBankCode
            }
            return result
        }

        /**
         * Tells whether the offered discounts may not fit the default card. Example: discount
         * items fronted by banks X and X plus a type-2 campaign for Y give the set {X, Y}, so the
         * result is true. With only X and a default card of bank X, the result is false.
         */
        @JvmStatic
        fun hasMixedDiscounts(defaultCard: BankCardInfo2?): Boolean {
            val resp = CashierManager.checkoutResponse ?: return false

            // 客户端使用的默认卡不存在，不存在折扣不匹配问题
            if (defaultCard == null) {
                return false
            }
            // 默认卡没有收银台折扣
            if (resp.discountInfo.discountItems.size + resp.discountInfo.campaignItems.size == 0) {
                return false
            }

            // 只要有一个无贴片的固定折扣，自动选中的卡一定是下发的固定折扣
            if (resp.discountInfo.discountItems.firstOrNull { it.front_bank_code.isNullOrEmpty() } != null) {
                return true
            }

            // 有营销组件卡，自动选中的卡一定是营销组件卡
            if (resp.discountInfo.campaignItems.firstOrNull { it.campaignType == 1 || it.campaignType == 3 } != null) {
                return true
            }

            // 剩余场景：固定折扣都有贴片，营销组件卡是定向优惠券和0费率优惠券
            // 可能存在有优惠，自动选中的卡不匹配的问题
            val discountList = resp.discountInfo.discountItems.filter { !it.front_bank_code.isNullOrEmpty() }
            val campaignList = resp.discountInfo.campaignItems.filter { it.campaignType == 2 || it.campaignType == 4 }
            // Repeated bank codes count once, so only distinct banks decide the result below.
            val bankCodeSet = HashSet<String>()
            for (discount in discountList) {
                bankCodeSet.add(discount.front_bank_code)
            }
            for (campaign in campaignList) {
                bankCodeSet.add(campaign.frontBankCode)
            }

            // 定向优惠券于不同的银行
            if (bankCodeSet.size > 1) {
                return true
            }

            // 定向优惠券和默认卡银行不匹配
            if (bankCodeSet.size == 1 && !bankCodeSet.contains(defaultCard.frontBankCode)) {
                return true
            }

            // Also reached with an empty set, which happens when there are no discount items and
            // every campaign type lies outside 1 to 4.
            return false
        }

        /**
         * Returns true only when some discount item has a bank code, or when there are no discount
         * items and some campaign is type 4. The order matters: an item without a bank code makes
         * the answer false even if a type-4 campaign exists.
         */
        @JvmStatic
        fun hasAvailableDiscount(): Boolean {
            val resp = CashierManager.checkoutResponse ?: return false

            // 1.默认使用有贴片的固定折扣
            if (resp.discountInfo.discountItems.firstOrNull { !it.front_bank_code.isNullOrEmpty() } != null) {
                return true
            }

            // 2.默认使用无贴片的固定折扣
            if (resp.discountInfo.discountItems.firstOrNull { it.front_bank_code.isNullOrEmpty() } != null) {
                return false
            }

            // 3.默认使用0费率优惠券
            if (resp.discountInfo.campaignItems.firstOrNull { it.campaignType == 4 } != null) {
                return true
            }

            // 4.类型3的优惠券不算可用优惠
            if (resp.discountInfo.campaignItems.firstOrNull { it.campaignType == 3 } != null) {
                return false
            }

            // Also covers responses whose campaigns are only of types 1 or 2, and empty lists.
            return false
        }

        /**
         * Chooses the discount for a known default card, trying three sources in order. The first
         * matching discount item wins in list order, so an item without a bank code that comes
         * before a same-bank item is taken first. A type-2 campaign must match both bank code and
         * card type, while a type-1 campaign is taken whatever its bank. The card's bank code
         * fills any empty code in the result.
         */
        @JvmStatic
        fun pickDiscount(defaultCard: BankCardInfo2?): CardChannelInfo? {
            val resp = CashierManager.checkoutResponse ?: return null
            if (defaultCard == null) {
                return null
            }

            // 1.默认使用与默认卡银行匹配或无贴片的固定折扣
            val discount = resp.discountInfo.discountItems.firstOrNull {
                it.front_bank_code == defaultCard.frontBankCode || it.front_bank_code.isNullOrEmpty()
            }
            if (discount != null) {
                return buildFromDiscount(discount, defaultCard)
            }

            // 2.默认使用定向优惠券
            val campaignInfo = resp.discountInfo.campaignItems.firstOrNull {
                it.campaignType == 2
                        && it.frontBankCode == defaultCard.frontBankCode && it.cardType == defaultCard.cardType
            }
            if (campaignInfo != null) {
                return buildFromCampaign(campaignInfo, defaultCard)
            }

            // 3.任意费率的优惠券
            val unifyCampaign = resp.discountInfo.campaignItems.firstOrNull { it.campaignType == 1 }
            if (unifyCampaign != null) {
                return buildFromCampaign(unifyCampaign, defaultCard)
            }
            return null
        }

        /**
         * Same first step as pickDiscount, then only a type-4 campaign matching the card's bank
         * code and card type; campaigns of types 1 and 2 are never returned here.
         */
        @JvmStatic
        fun pickFallbackDiscount(defaultCard: BankCardInfo2?): CardChannelInfo? {
            val resp = CashierManager.checkoutResponse ?: return null
            if (defaultCard == null) {
                return null
            }

            // 1.默认使用与默认卡银行匹配或无贴片的固定折扣
            val discount = resp.discountInfo.discountItems.firstOrNull {
                it.front_bank_code == defaultCard.frontBankCode || it.front_bank_code.isNullOrEmpty()
            }
            if (discount != null) {
                return buildFromDiscount(discount, defaultCard)
            }

            // 2.默认使用0费率优惠券
            val campaignInfo = resp.discountInfo.campaignItems.firstOrNull {
                it.campaignType == 4
                        && it.frontBankCode == defaultCard.frontBankCode && it.cardType == defaultCard.cardType
            }
            if (campaignInfo != null) {
                return buildFromCampaign(campaignInfo, defaultCard)
            }
            return null
        }

        /**
         * Rebuilds a selection from the current response by its type and id, so amounts and labels
         * come from the latest data. Null input gives null. A type-0 or type-1 selection whose id
         * is missing, or any other type, gives a new empty CardChannelInfo. Rebuilding passes a
         * null default card, so a bank code earlier filled from a card is not kept.
         */
        @JvmStatic
        fun refreshSelected(selectedCard: CardChannelInfo?): CardChannelInfo? {
            if (selectedCard == null) {
                return null
            }
            val result = CardChannelInfo()
            // 优惠券
            if (selectedCard.type == 0) {
                val campaignInfo = findDiscountV2ById(selectedCard.id)
                if (campaignInfo != null) {
                    return buildFromCampaign(campaignInfo, null)
                }
                return result
            }
            // 固定折扣
            if (selectedCard.type == 1) {
                val selectedDiscount = findDiscountById(selectedCard.id)
                if (selectedDiscount != null) {
                    return buildFromDiscount(selectedDiscount, null)
                }
            }
            return result
        }
    }
}
