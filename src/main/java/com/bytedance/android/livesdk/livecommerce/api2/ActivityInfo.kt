/*
 * Serializable value holding an activity's icon, type and id; toString labels it ECUIActivity
 * instead of ActivityInfo.
 */
package com.bytedance.android.livesdk.livecommerce.api2

import java.io.Serializable

data class ActivityInfo(
        val activityIcon: String? = null,
        val activityType: Int = 0,
        val activityId: Int = 0
) : Serializable {
    override fun toString(): String =
            "ECUIActivity(activityIcon=$activityIcon, activityType=$activityType, activityId=$activityId)"
}
