/*
 * Declares the single callback through which a listener receives each XrSessionInfo it is handed
 * to show.
 */
package com.bytedance.android.xr.xrsdk_api.base.b

/**
 * 接收需要展示的通知视图
 */
interface XrSessionInfoListener {
    fun onSessionInfo(info: XrSessionInfo)
}
