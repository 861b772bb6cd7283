package com.ss.android.ugc.aweme.visionsearch.tracking

/**
 * Collects the params of one event; null values are left out.
 */
class EventMapBuilder {
    private val params = LinkedHashMap<String, String>()

    fun appendParam(key: String, value: Any?): EventMapBuilder {
        if (value != null) {
            params[key] = value.toString()
        }
        return this
    }

    fun builder(): Map<String, String> = params
}
