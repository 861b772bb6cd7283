package com.bytedance.android.livesdk.log.filter

/** Where the user entered the live room from (enter_from_merge, enter_method...). */
class EnterFromFilter {
    val params: MutableMap<String, Any?> = HashMap()
}
