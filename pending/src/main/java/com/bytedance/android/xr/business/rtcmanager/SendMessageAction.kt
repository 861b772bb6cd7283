package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.effect.EffectServiceProvider

/**
 * Usable as a plain () -> Unit, e.g. with runOnMainThread; it does not switch threads itself, and
 * it does nothing without an effect service.
 */
class SendMessageAction(val message: String) : () -> Unit {
    override fun invoke() {
        EffectServiceProvider.getService()?.createEffectByName(XQContext.contextSecurity, message)
    }

}
