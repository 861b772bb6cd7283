/*
 * Subscriber contract: names the event classes wanted and receives matching events.
 */
package com.android.ttcjpaysdk.event

interface EventListener {
    fun getEventTypes(): Array<Class<out Event2>>

    fun onEvent(event: Event2)
}
