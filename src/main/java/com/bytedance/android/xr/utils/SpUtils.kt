/*
 * Hands out wrappers over SharedPreferences files opened through XQContext.contextSecurity by name
 * and mode. Each read passes the caller's default through, and each put is its own edit.
 */
package com.bytedance.android.xr.utils

import android.content.SharedPreferences
import com.bytedance.android.xferrari.context.XQContext

/**
 * The call SDK's SharedPreferences, by file name.
 */
class SpUtils private constructor() {

    fun getPreferences(name: String, mode: Int): Preferences =
        Preferences(XQContext.contextSecurity.getSharedPreferences(name, mode))

    class Preferences(private val sp: SharedPreferences) {
        fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

        fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        fun put(key: String, value: Int) {
            sp.edit().putInt(key, value).apply()
        }

        fun put(key: String, value: Boolean) {
            sp.edit().putBoolean(key, value).apply()
        }
    }

    companion object {
        @JvmStatic
        val spUtils = SpUtils()
    }
}
