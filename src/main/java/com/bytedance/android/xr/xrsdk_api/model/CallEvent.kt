package com.bytedance.android.xr.xrsdk_api.model

/**
 * Posted to the host when a user is called: who, when and what happened.
 */
data class CallEvent(val uid: Long, val timeMillis: Long, val type: Int) {
    enum class CallEventType(val value: Int) {
        TYPE_USER_CALLED(1)
    }
}
