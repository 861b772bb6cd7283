/*
 * Sends IM banner analytics events through EventLogger.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

import com.ss.android.ugc.aweme.app.event.EventParamsBuilder
import com.ss.android.ugc.aweme.common.EventLogger

/**
 * 会话列表横幅的埋点：动作（show / click）和横幅内容类型
 */
object BannerEventTracker {
    @JvmStatic
    fun track(action: String, contentType: String?) {
        // The action becomes part of the event name, so "show" gives im_banner_show. A null
        // content type is sent as an empty string.
        EventLogger.logEvent("im_banner_$action", EventParamsBuilder.newBuilder()
            .appendParam("content_type", contentType ?: "").params)
    }
}
