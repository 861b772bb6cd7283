package com.ss.android.ugc.aweme.xrtc.impl.setting

import com.bytedance.ies.abmock.ABMockManager

/**
 * Experiment: 1 lets the SDK join the RTC room before the call is answered.
 */
object XrPreJoinRoomEnable {
    @JvmStatic
    fun getPreJoinRoomEnable(): Int =
        ABMockManager.getInstance().getIntValue(XrPreJoinRoomEnable::class.java, true, "xr_pre_join_room_enable", 0, 0)
}
