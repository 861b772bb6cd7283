/*
 * Gates payment on login. It reads the login state from the user service, and if the user is not
 * logged in it registers an account-proxy listener that calls the caller's onResultOK on the first
 * login event. NoticeManagerCompanion is the callback shape for order and cash-desk results.
 */
package com.ss.android.ugc.aweme.longvideov3.utils

import android.app.Activity
import com.ss.android.ugc.aweme.IAccountService
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.base.component.ActivityResultListener

/**
 * 付费前的登录：已登录直接继续；未登录时等登录服务报告登录成功后回调一次 onResultOK
 */
object PaymentLoginHelper {
    fun isLogin(): Boolean = AccountProxy.userService().isLogin

    fun handleLogin(activity: Activity?, eventType: String, enterMethod: String, listener: ActivityResultListener) {
        if (isLogin()) {
            listener.onResultOK()
            return
        }
        AccountProxy.get().addLoginOrLogoutListener(object : IAccountService.LoginOrLogoutListener {
            // done stops later login events from calling onResultOK a second time for the same
            // call; logout events never trigger it.
            private var done = false
            override fun onLoginOrLogout(login: Boolean) {
                if (login && !done) {
                    done = true
                    listener.onResultOK()
                }
            }
        })
    }

    /** 下单与收银台的结果回调 */
    interface NoticeManagerCompanion {
        fun showOrderError(code: Int?, msg: String?)

        fun retryOrder(orderId: Long?, cashDeskParams: String?, msg: String?)

        fun showThrowableError(e: Throwable?)
    }
}
