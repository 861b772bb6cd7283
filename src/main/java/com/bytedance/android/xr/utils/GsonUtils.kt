/*
 * Holds one shared Gson instance and a static helper that parses a JSON string into a given class.
 */
package com.bytedance.android.xr.utils

import com.google.gson.Gson

class GsonUtils {
    companion object {
        val gson = Gson()

        @JvmStatic
        fun <T> fromJson(type: Class<T>, string: String): T {
            return gson.fromJson(string, type)
        }
    }
}
