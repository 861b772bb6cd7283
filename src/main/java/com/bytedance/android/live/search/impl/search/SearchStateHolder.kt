/*
 * A process-wide singleton of mutable search state with no synchronization; LiveSearchService
 * reads its counts and room ids.
 */
package com.bytedance.android.live.search.impl.search

import com.bytedance.android.live.search.impl.search.model.SearchSession

object SearchStateHolder {
    var keyword: String=""
    var roomId: Long = 0L
    var jumpRoomId: Long = 0L
    var sessionId: String? = null
    var activeCount: Int = 0
    var pendingCount: Int = 0
    var session: SearchSession?=null
    var tempCount: Int = 0
}
