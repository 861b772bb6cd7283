package com.android.ttcjpaysdk.events

import com.android.ttcjpaysdk.event.Event2

// Only [enabled] is taken from the arguments; the other values are fixed.
class PayloadEvent(status: Int, level: Int, enabled: Boolean, visible: Boolean) :
    Event2() {
    /**
     * Listeners can tell these events apart only by enabled.
     */
    val status: Int = -1
    val level: Int = 3
    val enabled: Boolean = enabled
    val visible: Boolean = true
}
