package com.bytedance.android.xr.xrsdk_api.business

/**
 * Host service: a friend's online status for the call start report.
 */
interface FriendOnlineService {
    fun getFriendOnlineType(uid: Long, enterFrom: String?): String?
}
