package com.ss.android.ugc.aweme.im.sdk.msgdetail.wrapper

import com.ss.android.ugc.aweme.im.sdk.chat.model.BaseContent

/**
 * 媒体浏览页里的一项：消息内容
 */
class MediaContent<T : BaseContent>(val content: T?)
