/*
 * Runnable that, when run, asks the EffectFactory in ServiceRegistry to show an effect for the
 * text, passing false.
 */
package com.bytedance.android.xr.utils

import com.bytedance.android.xferrari.factory.EffectFactory
import my.maya.core.service.registry.ServiceRegistry

internal class ToastTextRunnable(private val content: String) : Runnable {
    override fun run() {
        ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(ToastUtils.context, content, false)
    }
}
