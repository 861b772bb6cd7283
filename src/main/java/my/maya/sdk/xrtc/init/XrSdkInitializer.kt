/*
 * Wires up the call SDK once. It stores the application context, initializes XQContext and
 * registers factories in ServiceRegistry that map each SDK interface to its implementation.
 * initImpl runs under a class-level lock and checks hasInit, so calls after the first completed
 * one do nothing. The object also exposes a lazily created main-thread Handler.
 */
package my.maya.sdk.xrtc.init

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.callback.IntentSessionFactory
import com.bytedance.android.xr.service.XrServiceImpl
import com.bytedance.android.xr.xrsdk_api.base.a.ServiceLocator
import com.bytedance.android.xr.xrsdk_api.base.message.MessageDispatcher
import com.bytedance.android.xr.xrsdk_api.business.CallRenderer
import com.bytedance.android.xr.xrsdk_api.business.CallServiceProvider
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility
import com.soltanor.android.rtc.CallNotificationProvider
import com.soltanor.android.rtc.RtcCallFactory
import com.soltanor.android.rtc.manager.RtcManager
import com.soltanor.android.rtc.manager.RtcServiceProvider
import my.maya.core.service.registry.ServiceRegistry
import my.maya.sdk.xrtc.ability.MayaRtcAbilityImpl
import my.maya.sdk.xrtc.ability.dispatch.WsMessageDispatcher

object XrSdkInitializer {

    /**
     * Read and written only under the class lock in initImpl, and set only after every
     * registration finishes.
     */
    private var hasInit = false

    /**
     * Created on first access under a synchronized lazy and bound to the main Looper.
     */
    val mainHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }

    /**
     * Assigned in initImpl. Reading it before then throws.
     */
    lateinit var context: Context
        private set

    @JvmStatic
    fun initImpl(context: Context) = synchronized(XrSdkInitializer::class.java) {
        if (hasInit)
            return@synchronized

        // Stores the application context when there is one, otherwise the given context. XQContext
        // receives the argument as passed.
        this.context = context.applicationContext ?: context
        XQContext.initContext(context)

        // Each registration passes a factory lambda. Six return shared objects, while the
        // dispatcher and ability lambdas construct new instances.
        ServiceRegistry.register(MessageDispatcher::class.java) {
            WsMessageDispatcher()
        }
        ServiceRegistry.register(MayaRtcAbility::class.java) {
            MayaRtcAbilityImpl()
        }

        ServiceRegistry.register(CallRenderer::class.java) {
            RtcManager.INSTANCE
        }

        ServiceRegistry.register(IRtcManager::class.java) {
            RtcManager.INSTANCE
        }

        ServiceRegistry.register(IBusinessServices::class.java) {
            RtcServiceProvider
        }

        ServiceRegistry.register(CallServiceProvider::class.java) {
            XrServiceImpl
        }

        ServiceRegistry.register(ServiceLocator::class.java) {
            CallNotificationProvider
        }

        ServiceRegistry.register(IntentSessionFactory::class.java) {
            RtcCallFactory
        }

        hasInit = true
    }
}
