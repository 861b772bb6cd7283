package com.android.ttcjpaysdk.event

import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedList

object EventBus2 {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Class name to listeners; register keeps each listener at most once per list.
     */
    private val subscribers = HashMap<String, LinkedList<EventListener>>()

    fun register(listener: EventListener?) {
        synchronized(this) {
            if (listener == null) return
            for (event in listener.getEventTypes()) {
                var list = subscribers[event.getName()]
                if (list == null) {
                    list = LinkedList<EventListener>()
                    subscribers[event.getName()] = list
                }
                // Registering twice stores the listener once, so a single unregister removes it.
                if (!(list as LinkedList<*>).contains(listener)) {
                    list.add(listener)
                }
            }
        }
    }

    // Delivers the event to each listener through the main thread handler.
    fun post(event: Event2) {
        synchronized(this) {
            val list = subscribers[event.javaClass.getName()] ?: return
            for (listener: EventListener in list) {
                // Each runnable holds its listener, so one unregistered after post but before the
                // handler runs still receives the event.
                mainHandler.post(Runnable { listener.onEvent(event) })
            }
        }
    }

    fun unregister(listener: EventListener?) {
        synchronized(this) {
            if (listener == null) return
            for (event in listener.getEventTypes()) {
                val list = subscribers[event.getName()]
                list?.removeLastOccurrence(listener)
            }
        }
    }

    // Delivers the event to each listener on the calling thread.
    fun dispatch(event: Event2) {
        // The lock is reentrant, so a listener may register or unregister from onEvent on this
        // thread; delivery iterates over a snapshot of the list.
        synchronized(this) {
            val list = subscribers[event.javaClass.getName()] ?: return
            for (listener: EventListener? in list.toList()) {
                listener!!.onEvent(event)
            }
        }
    }
}
