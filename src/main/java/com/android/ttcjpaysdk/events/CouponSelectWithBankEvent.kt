/*
 * Same payload as CouponSelectEvent, sent when the payment source equals 1.
 */
package com.android.ttcjpaysdk.events

import com.android.ttcjpaysdk.event.Event2
import com.android.ttcjpaysdk.model.DiscountItem

class CouponSelectWithBankEvent(val position: Int, val coupon: DiscountItem?) : Event2() {

}
