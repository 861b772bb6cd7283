/*
 * Carries objects in Intent extras as Gson JSON text. Reading returns null when the extra is
 * absent or empty, and also when parsing throws, so bad data never escapes as an exception.
 */
package com.bytedance.android.xr.business.intent

import android.content.Intent
import com.bytedance.android.xr.utils.GsonUtils
import java.io.Serializable

object IntentJsonHelper {

    fun <T> getJsonExtra(intent: Intent, key: String, type: Class<T>): T? {
        return try {
            val value = intent.getStringExtra(key)
            if (value.isNullOrEmpty()) {
                null
            } else GsonUtils.fromJson(type, value)
        } catch (e: Exception) {
            null
        }
    }

    fun putJsonExtra(intent: Intent, key: String, data: Serializable) {
        intent.putExtra(key, GsonUtils.gson.toJson(data))
    }
}
