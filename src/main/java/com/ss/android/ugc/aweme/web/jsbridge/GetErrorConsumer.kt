/*
 * Reports a failure of the calendar get flow to the bridge callback as code -1 with the
 * throwable's message, unless patchRedirect handles it.
 */
package com.ss.android.ugc.aweme.web.jsbridge

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod
import io.reactivex.functions.Consumer

internal class GetErrorConsumer(private val callback: BaseCommonJavaMethod.Callback) : Consumer<Throwable> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The message may be null when the throwable carries none.
     */
    override fun accept(error: Throwable) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(error), this, patchRedirect, false, 202512)
        if (proxy.isSupported) {
            proxy.result
        } else
        callback.onError(-1, error.message)
    }
}
