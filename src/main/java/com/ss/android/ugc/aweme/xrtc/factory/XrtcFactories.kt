/*
 * Maps service types to creators in a shared ServiceRegistry. initFactories registers three
 * implementation classes, each with its own creator. It binds one creator, which builds an
 * EventBusPoster, to both the ResultCallback and ICallEventService types. The enabled flag turns
 * later calls into no-ops. Each creator's create method first consults the patch proxy and, if the
 * proxy does not handle the call, constructs a new instance.
 */
package com.ss.android.ugc.aweme.xrtc.factory

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.xrtc.impl.alpha.XrtcImplA
import com.ss.android.ugc.aweme.xrtc.impl.beta.XrtcImplB
import com.ss.android.ugc.aweme.xrtc.impl.delta.XrtcImplD
import com.ss.android.ugc.aweme.xrtc.impl.eventbus.EventBusPoster
import android.content.Context
import com.bytedance.android.xferrari.core.callback.ResultCallback
import com.bytedance.android.xr.xrsdk_api.business.ICallEventService
import my.maya.core.service.registry.ServiceFactory as InstanceCreator
import my.maya.core.service.registry.ServiceRegistry

// Creators that build each XRTC implementation on demand.
object XrtcFactories {
  @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  /**
   * Set only after all five register calls have run, so a call that throws partway leaves it
   * false, and a later call repeats the registrations.
   */
  @JvmField var enabled = false

  /**
   * Registers the creators once; the poster answers the SDK's ResultCallback look-up.
   */
  @JvmStatic
  fun initFactories(context: Context) {
    if (enabled) return
    ServiceRegistry.register(XrtcImplA::class.java, ImplFactoryA)
    ServiceRegistry.register(XrtcImplB::class.java, ImplFactoryB)
    // ImplFactoryC builds XrtcImplD; go by each creator's type argument, not its letter, when
    // editing these pairs.
    ServiceRegistry.register(XrtcImplD::class.java, ImplFactoryC)
    ServiceRegistry.register(ResultCallback::class.java, ImplFactoryD)
    // Same creator as the line above, so both types are served by objects built by
    // EventBusPoster's constructor.
    ServiceRegistry.register(ICallEventService::class.java, ImplFactoryD)
    enabled = true
  }

  object ImplFactoryA : InstanceCreator<XrtcImplA> {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun create(): XrtcImplA {
      val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 202996)
      if (result.isSupported) {
        // When the proxy handles the call, its result is cast to XrtcImplA; a result of any other
        // type throws ClassCastException here.
        return result.result as XrtcImplA
      }
      // Each call that reaches this line builds a fresh instance.
      return XrtcImplA()
    }
  }

  object ImplFactoryB : InstanceCreator<XrtcImplB> {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun create(): XrtcImplB {
      val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 202997)
      if (result.isSupported) {
        return result.result as XrtcImplB
      }
      return XrtcImplB()
    }
  }

  object ImplFactoryC : InstanceCreator<XrtcImplD> {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun create(): XrtcImplD {
      val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 202998)
      if (result.isSupported) {
        return result.result as XrtcImplD
      }
      return XrtcImplD()
    }
  }

  object ImplFactoryD : InstanceCreator<EventBusPoster> {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun create(): EventBusPoster {
      val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 202999)
      if (result.isSupported) {
        return result.result as EventBusPoster
      }
      return EventBusPoster()
    }
  }
}
