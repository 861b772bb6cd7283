package com.android.ttcjpaysdk.events

import com.android.ttcjpaysdk.event.Event2

// The mode is always 4, whatever is passed in.
class ModeEvent(mode: Int) : Event2() {
    /**
     * Every instance carries the same value, so receivers can act only on the event's type.
     */
    val mode: Int = 4
}
