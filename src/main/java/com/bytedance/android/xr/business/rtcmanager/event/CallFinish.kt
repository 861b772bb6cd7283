package com.bytedance.android.xr.business.rtcmanager.event

/**
 * How a call finished, as its "vchat_finish" log names it.
 */
object CallFinish {
    enum class FinishType { HANG_UP }
}
