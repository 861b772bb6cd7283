/*
 * Singleton that turns one like change on an aweme into one analytics event.
 */
package com.ss.android.ugc.aweme.longervideo.log

import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.feed.model.Aweme

/**
 * 中视频埋点
 */
class LongerVideoLogger private constructor() {
    companion object {
        @JvmField
        val instance = LongerVideoLogger()
    }

    /** isLike：这次操作后的状态（点赞 like / 取消 like_cancel） */
    fun logLike(aweme: Aweme, isLike: Boolean, groupId: String?, enterFrom: String, action: String) {
        // The event name comes from isLike. A null groupId or aweme id is sent as an empty string,
        // and the action argument is logged as enter_method.
        EventLogger.logEvent(if (isLike) "like" else "like_cancel", mapOf(
            "group_id" to (groupId ?: ""), "aweme_id" to (aweme.aid ?: ""), "enter_from" to enterFrom,
            "enter_method" to action))
    }
}
