/*
 * Empty event class; its type by itself is the whole message.
 */
package com.android.ttcjpaysdk.events

import com.android.ttcjpaysdk.event.Event2

class CouponRefreshEvent : Event2() {

}
