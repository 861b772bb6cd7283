package com.bytedance.android.xr.xrsdk_api.base.d

/**
 * 处理 xr 事件
 */
interface XrEventHandler {

    /**
     * Takes an XrEventCallback rather than a plain event value.
     */
    fun handle(event: XrEventCallback)
}
