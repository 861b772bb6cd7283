/*
 * Callable that removes a calendar event by passing the event and anchor ids to AuthService.verify
 * and returns only its result code.
 */
package com.ss.android.ugc.aweme.web.jsbridge

import com.bytedance.android.livesdkapi.auth.AuthService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.Callable

internal class RemoveEventCallable(private val authService: AuthService,
                                   private val eventId: String,
                                   private val anchorId: String) :
        Callable<AuthService.ResultCode> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * CalendarJsMethod runs this on the io scheduler; a redirect result is cast to ResultCode.
     */
    override fun call(): AuthService.ResultCode {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 202507)
        return if (proxy.isSupported) {
            proxy.result as AuthService.ResultCode
        } else
        authService.verify(eventId, anchorId)
    }
}
