/*
 * Names the four sources from which the call flow can be triggered.
 */
package com.bytedance.android.xr.xrsdk_api.model

/**
 * 触发通话流程的来源
 */
enum class CallTriggerSource {
    APP_FIRST_FRAME,
    WS_MSG,
    PUSH,
    USER_ACTION;
}
