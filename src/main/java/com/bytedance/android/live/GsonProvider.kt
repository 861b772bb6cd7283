package com.bytedance.android.live

import com.google.gson.Gson

/** The live SDK's shared Gson. */
object GsonProvider {
    private val gson = Gson()

    @JvmStatic
    fun get(): Gson = gson
}
