package com.ss.android.ugc.aweme.feed.ui.visionsearch

import java.io.Serializable

/**
 * Where a vision search was started: the video, the page it was opened from and the play time.
 */
data class StartParam(
    var groupId: String? = null,
    var enterFrom: String? = null,
    var groupTime: Long = 0,
    var sheetState: Int = 0,
    var source: String = "",
    var timestamp: Long = 0
) : Serializable
