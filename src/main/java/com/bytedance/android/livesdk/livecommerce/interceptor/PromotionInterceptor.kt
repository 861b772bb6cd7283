/*
 * Step in an interceptor chain. A type 7 request marks the ProductListManager singleton failed,
 * asks the fragment to show its off-shelf toast and passes the event to the listener. Every other
 * request goes on through chain.proceed, and its result is returned.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor

import com.bytedance.android.livesdk.livecommerce.ProductListManager
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment
import com.bytedance.android.livesdk.livecommerce.chain.Interceptor
import com.bytedance.android.livesdkapi.commerce.callback.ActionListener

/**
 * 类型为 7 的事件在此处理并结束传递，其余事件交给下一个拦截器
 */
class PromotionInterceptor(
        private val fragment: LiveRoomPromotionListFragment?,
        private val listener: ActionListener?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Boolean {
        val event = chain.request
        // A null request is not treated as type 7 and falls through to proceed.
        if (event != null && event.type == 7) {
            ProductListManager.getInstance().markFailed()
            // The fragment and listener are each optional and skipped when null, while markFailed
            // always runs for type 7.
            fragment?.toastOffShelf(event)
            listener?.onPluginAction(event)
            return true
        }
        return chain.proceed(chain.request)
    }
}
