/*
 * Carries the selected payment index and the chosen coupon, which may be null.
 */
package com.android.ttcjpaysdk.events

import com.android.ttcjpaysdk.event.Event2
import com.android.ttcjpaysdk.model.DiscountItem

class CouponSelectEvent(val position: Int, val coupon: DiscountItem?) : Event2() {

}
