/*
 * Maps each class to one implementation. Registering the class again replaces the entry, and
 * getService returns null for an unregistered class.
 */
package com.bytedance.android.live.service

import java.util.concurrent.ConcurrentHashMap

/** Process-wide registry of service implementations by interface. */
object ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? = clazz.cast(services[clazz])
}
