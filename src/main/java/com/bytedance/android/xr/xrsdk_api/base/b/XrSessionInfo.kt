package com.bytedance.android.xr.xrsdk_api.base.b

import android.view.View

/**
 * Xr 需要宿主展示的通知视图的抽象类
 * [token] 用于标识该通知
 */
abstract class XrSessionInfo(@JvmField val token: String) {

    /**
     * Default 5 * 1000L = 5000 ms; read only through timeout().
     */
    private var expireMillis: Long = 5 * 1000L

    /**
     * 超时时间（毫秒），默认 5 秒，可重载以自定义
     */
    open fun timeout(): Long = expireMillis

    /**
     * The host notification service this banner goes to.
     */
    open val serviceName: String = "xrtc_call"

    /**
     * When the call started (ms), 0 before.
     */
    open fun getStartTime(): Long = 0L

    /**
     * Set by the host: told the start time when the banner's call starts.
     */
    @JvmField
    var onContentStart: ((Long) -> Unit)? = null

    /**
     * Set by the host: the banner's state as the host shows it.
     */
    @JvmField
    var statusProvider: (() -> Int)? = null

    abstract fun onShow()

    open fun onHide() {}

    @JvmField
    var onStateChanged: ((Boolean) -> Unit)? = null

    /**
     * 创建视图的方法
     */
    abstract fun createView(): View?

    /**
     * 将状态交给 [onStateChanged]，未设置时返回 null
     */
    fun dispatch(state: Boolean = true) =
        onStateChanged?.invoke(state)

    abstract fun onDismiss()

    /** The banner's view once it is made; null before. */
    open fun getView(): View? = null

    /** Takes the banner down (animated tells whether it slides out) and tells the host through [dispatch]. */
    open fun dismiss(animated: Boolean = true) {
        onDismiss()
        dispatch(false)
    }

    @JvmField
    var canShow: (() -> Boolean)? = null

    /**
     * Final, so every subclass prints its token, e.g. NotificationWidget{abc}.
     */
    final override fun toString(): String {
        return "NotificationWidget{${token}}"
    }

    companion object {
    }
}
