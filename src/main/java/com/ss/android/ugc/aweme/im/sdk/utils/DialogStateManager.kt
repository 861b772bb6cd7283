/*
 * Process-wide singleton that holds the banner download dialog's state code and its preload info.
 */
package com.ss.android.ugc.aweme.im.sdk.utils

/**
 * 横幅下载弹窗的状态（3：用户已点了确认/取消）与预下载进度
 */
class DialogStateManager private constructor() {
    /**
     * Volatile, so a write on one thread is visible to readers on other threads. The state starts
     * at 0.
     */
    @Volatile
    var state = 0
    var preloadInfo: XPreloadInfo? = null

    companion object {
        private val INSTANCE = DialogStateManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
