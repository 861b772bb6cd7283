package com.bytedance.android.livesdk.config

/** A live setting with its default; the value can be changed at run time (e.g. by server settings). */
class SettingKey<T>(val name: String, private val defaultValue: T) {
    @Volatile
    private var current: T? = null

    var value: T
        get() = current ?: defaultValue
        set(v) {
            current = v
        }
}
