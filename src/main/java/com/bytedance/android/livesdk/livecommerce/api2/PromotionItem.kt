/*
 * In-app copy of a Notification's promotion fields, without Gson key annotations, so it is built
 * through fromNotification rather than parsed directly. It adds two derived values: an emptiness
 * check and the time left until release.
 */
package com.bytedance.android.livesdk.livecommerce.api2

class PromotionItem : BaseResponse2() {
    @kotlin.jvm.JvmField
    var promotionId: String? = null

    @kotlin.jvm.JvmField
    var msgTemplate: String? = ""

    @kotlin.jvm.JvmField
    var nextTick = 0

    @kotlin.jvm.JvmField
    var nextReleaseTime: Long = 0 //以秒为单位

    @kotlin.jvm.JvmField
    var countDownMinute = 0

    @kotlin.jvm.JvmField
    var hasStock = 0 //是否还有库存 1是，0否

    /**
     * True only when there is no stock, no release time and no countdown; any one nonzero value
     * makes the item non-empty.
     */
    val isEmpty: Boolean
        get() = hasStock == 0 && nextReleaseTime == 0L && countDownMinute == 0

    /**
     * nextReleaseTime is in seconds, so it is scaled to milliseconds before subtracting the clock.
     * For example, release at 1,000 s with the clock at 999,500 ms gives 500 ms. The result turns
     * negative once the release time has passed, and stays so when nextReleaseTime is 0.
     */
    val remainingMillis: Long
        get() = (nextReleaseTime * 1000) - System.currentTimeMillis()

    companion object Factory {
        // A null notification gives null. Otherwise all six fields are copied one by one into a
        // fresh item.
        @JvmStatic
        fun fromNotification(notification: Notification?): PromotionItem? {
            if (notification == null) {
                return null
            }
            val item = PromotionItem()
            item.promotionId = notification.promotionId
            item.msgTemplate = notification.msgTemplate
            item.nextTick = notification.nextTick
            item.nextReleaseTime = notification.nextReleaseTime
            item.countDownMinute = notification.countDownMinute
            item.hasStock = notification.hasStock
            return item
        }
    }
}
