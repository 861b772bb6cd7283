/*
 * A process-wide event logger reached through getInstance. logEvent drops parameters with null
 * values, writes the event to logcat under the LiveAnalytics tag, and then hands the same map to
 * each registered listener. The other logEvent overload and track both forward to it. It also
 * keeps one shared instance per filter class, created on first request.
 */
package com.bytedance.android.livesdk.log

import android.util.Log
import com.bytedance.android.livesdk.log.filter.EnterFromFilter
import java.util.concurrent.CopyOnWriteArrayList

/** The live SDK's event log: each event with its parameters goes to logcat and to the listeners. */
class Analytics private constructor() {
    private val filters = HashMap<Class<*>, Any>()
    /**
     * A copy-on-write list lets listeners be added or removed from other threads, or from inside
     * onEvent, during delivery without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    interface Listener {
        fun onEvent(name: String, params: Map<String, String>)
    }

    init {
        // Registered up front, so get returns this instance instead of creating a new one.
        filters[EnterFromFilter::class.java] = EnterFromFilter()
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * The lookup or creation happens under the map's lock, so concurrent first calls share one
     * instance; a class without an accessible no-argument constructor makes newInstance throw.
     */
    fun <T> get(clazz: Class<T>): T = clazz.cast(synchronized(filters) { filters.getOrPut(clazz) { clazz.newInstance() as Any } })

    /** Null values are left out. */
    fun logEvent(name: String, params: Map<String, String?>) {
        val values = HashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) values[key] = value
        }
        Log.i("LiveAnalytics", "$name $values")
        // Listeners run on the caller's thread, in the order they were added.
        for (listener in listeners) {
            listener.onEvent(name, values)
        }
    }

    /** inPlace: whether common parameters are already merged into params. */
    fun logEvent(name: String, inPlace: Boolean, params: Map<String, String?>) {
        logEvent(name, params)
    }

    fun track(name: String, inPlace: Boolean, params: Map<String, String?>) {
        logEvent(name, params)
    }

    companion object {
        /**
         * Created eagerly when the companion is initialised.
         */
        private val INSTANCE = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = INSTANCE
    }
}
