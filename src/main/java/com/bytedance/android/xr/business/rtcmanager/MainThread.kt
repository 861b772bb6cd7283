/*
 * Runs work on the Android main thread, either inline or posted through the shared main handler,
 * and uses that to create effects by numeric id.
 */
package com.bytedance.android.xr.business.rtcmanager

import android.os.Looper
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.factory.EffectFactory
import my.maya.core.service.registry.ServiceRegistry

fun runOnMainThread(callbacks: () -> Unit) {
    // When the caller is already on the main looper, the work runs synchronously before the
    // function returns.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        callbacks.invoke()
    } else {
        object : Runnable {
            override fun run() {
                callbacks.invoke()
            }
        }.let { XQContext.mainHandler.post(it) }
    }

}

fun sendMessage(messageId: Int) {
    runOnMainThread {
        // The effect factory is looked up at run time, and nothing happens if none is registered.
        ServiceRegistry.get(EffectFactory::class.java)?.createEffectById(XQContext.contextSecurity, messageId)
    }
}
