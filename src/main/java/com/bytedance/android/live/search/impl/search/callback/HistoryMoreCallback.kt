/*
 * Receives requests from the history "more" row to expand or collapse the list.
 */
package com.bytedance.android.live.search.impl.search.callback

interface HistoryMoreCallback {

    fun onExpand()

    fun onCollapse()
}
