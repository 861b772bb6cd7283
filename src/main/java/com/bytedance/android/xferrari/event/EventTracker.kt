/*
 * Declares event-reporting calls keyed by event name that differ in payload: none, a status with a
 * message, one JSON object, or three JSON objects.
 */
package com.bytedance.android.xferrari.event

import org.json.JSONObject

interface EventTracker {

    fun track(eventName: String)

    fun trackWithStatus(eventName: String, status: Int, msg: JSONObject)

    fun trackWithParams(eventName: String, openId: JSONObject)

    fun trackWithExtras(eventName: String, basic: JSONObject, other: JSONObject, extra: JSONObject)

    fun trackBatch(eventName: String, basic: JSONObject, commonExtras: JSONObject, newExtras: JSONObject)
}
