package com.ss.android.ugc.aweme.components

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Turns a map into a WritableMap for JS: a nested map becomes a nested map, any other value its
 * string form.
 */
object MapUtils {
    fun toWritableMap(map: Map<String, Any?>): WritableMap = Arguments.createMap().apply {
        for ((key, value) in map) {
            if (value is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                putMap(key, toWritableMap(value as Map<String, Any?>))
            } else {
                putString(key, value?.toString())
            }
        }
    }
}
