/*
 * Plain enum with no fields. NONE is the ordinary state.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

/**
 * 媒体浏览页的状态：PERFORM_BACK 表示从下一页返回，需要重新加载
 */
enum class BrowserState {
    NONE,
    PERFORM_BACK
}
