/*
 * Lists the states a call screen can be in, including missing permission.
 */
package com.bytedance.android.xr.mvp.state

enum class CallState {
    AUDIO,
    VIDEO_CALLER,
    VIDEO_NOT_CALLER,
    RECORDING,
    CALLING,
    INIT,
    NO_PERMISSION
}
