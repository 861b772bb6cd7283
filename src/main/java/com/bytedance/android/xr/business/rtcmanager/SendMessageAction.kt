/*
 * Wraps an effect name as a no-argument function, so that invoking it creates that effect through
 * the registered effect factory.
 */
package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.factory.EffectFactory
import my.maya.core.service.registry.ServiceRegistry

class SendMessageAction(val message: String) : () -> Unit {
    override fun invoke() {
        // Nothing happens if no effect factory is registered, and the call runs on the invoking
        // thread.
        ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(XQContext.contextSecurity, message)
    }

}
