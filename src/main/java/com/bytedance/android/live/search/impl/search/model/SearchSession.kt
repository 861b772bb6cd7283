package com.bytedance.android.live.search.impl.search.model

/** One search visit, from opening the drawer to leaving it. */
class SearchSession(val sessionId: String, val startTime: Long)
