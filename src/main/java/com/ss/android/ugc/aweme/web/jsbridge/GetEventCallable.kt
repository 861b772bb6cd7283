/*
 * Callable that looks up a calendar event by id through AuthService.queryPermission and returns
 * the result code paired with the request found, which may be null.
 */
package com.ss.android.ugc.aweme.web.jsbridge

import com.bytedance.android.livesdkapi.auth.AuthService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.Callable

internal class GetEventCallable(private val authService: AuthService,
                                private val eventId: String) :
        Callable<Pair<AuthService.ResultCode, AuthService.BaseRequest?>> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * CalendarJsMethod runs this on the io scheduler; a redirect result is cast to the same pair
     * type.
     */
    override fun call(): Pair<AuthService.ResultCode, AuthService.BaseRequest?> {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 202510)
        return if (proxy.isSupported) {
            proxy.result as Pair<AuthService.ResultCode, AuthService.BaseRequest?>
        } else
        authService.queryPermission(eventId)
    }
}
