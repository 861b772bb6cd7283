/*
 * Maps each call kind to an integer code; VoipInfoV2.callType falls back to the zero code when no
 * call_type is present.
 */
package com.bytedance.android.xr.xrsdk_api.model

enum class CallType(val value: Int) {
    /**
     * 空
     */
    Call_TYPE_NOT_USED(0),

    /**
     * 1V1类型
     */
    Call_TYPE_1V1(1),

    /**
     * 1对多类型
     */
    Call_TYPE_MULT(2),

    /**
     * 全部类型
     */
    Call_TYPE_ALL(3)
}
