package com.ss.android.ugc.aweme.xrtc

import com.bytedance.android.xferrari.context.activity.ActivityTracker
import com.bytedance.android.xferrari.factory.EffectFactory
import com.bytedance.android.xferrari.effect.api.IXQBeautyApi
import com.bytedance.android.xferrari.host.api.XQHostApi
import com.bytedance.android.xferrari.network.XQHostNetworkManager
import com.bytedance.android.xr.xrsdk_api.base.user.XrUserApi
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.base.monitor.IXrMonitorApi
import com.bytedance.android.xr.xrsdk_api.base.notification.XrNotificationHandler
import com.bytedance.android.xr.xrsdk_api.base.resource.IXrResourceProvider
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.IAccountService
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.xrtc.factory.XrtcFactories
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.ServiceProvider
import com.ss.android.ugc.aweme.lego.LegoManager
import com.ss.android.ugc.aweme.lego.LegoTask
import com.ss.android.ugc.aweme.xferrari.impl.activity.ActivityTrackerImpl
import com.ss.android.ugc.aweme.xferrari.impl.factory.EffectFactoryImpl
import com.ss.android.ugc.aweme.xferrari.impl.host.XQHostApiImpl
import com.ss.android.ugc.aweme.xferrari.impl.network.XQHostNetworkManagerImpl
import com.ss.android.ugc.aweme.xrtc.impl.account.XrAccountImpl
import com.ss.android.ugc.aweme.xrtc.impl.chat.ChatServiceImpl
import com.ss.android.ugc.aweme.xrtc.impl.websocket.WsMessageHandler
import com.ss.android.ugc.aweme.xrtc.impl.monitor.XrMonitorImpl
import com.ss.android.ugc.aweme.xrtc.impl.notification.NotificationBridge
import com.ss.android.ugc.aweme.xrtc.impl.resource.XrResourceProviderImpl
import com.ss.android.ugc.aweme.xrtc.impl.setting.XQBeautyApiImpl
import com.ss.android.ugc.aweme.xrtc.impl.setting.XRtcSettingsProvider
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer
import com.ss.android.ugc.aweme.xrtc_api.XrSdkMarker

import kotlin.jvm.JvmStatic

import my.maya.core.service.registry.ServiceFactory
import my.maya.core.service.registry.ServiceRegistry

import org.greenrobot.eventbus.EventBus

/**
 * Two entry points: initFirst binds the SDK marker and queues the plugin load task, and
 * initHostImpl registers the host implementations the SDK looks up by interface.
 */
object XRtcInitializer {

  private object XRtcApiProvider : ServiceProvider<XrSdkMarker> {
    /**
     * Always hands back the one XRtcSdkInitializer object. The narrower return type compiles only
     * because that object is an XrSdkMarker.
     */
    override fun get(): XRtcSdkInitializer?  = XRtcSdkInitializer
  }

  @JvmStatic
  fun initFirst() {
    EventBus.getDefault().register(WsMessageHandler())
    ServiceManager.get().bind(XrSdkMarker::class.java, XRtcApiProvider)
    // The task is only queued here. When it runs is set by its own type() and triggerType(), not
    // by this call.
    LegoManager.taskBuilder().addTask(XRtcPluginLoadTask() as LegoTask).commit()
  }

  /**
   * Each create() call builds a new instance, as do the other named factories below. Only the
   * activity tracker and the account factory hand out one shared object.
   */
  private object MonitorProvider : ServiceFactory<Any> {
    override fun create(): Any? = XrMonitorImpl()
  }

  private object ImplProvider : ServiceFactory<Any> {
    override fun create(): Any? = ChatServiceImpl()
  }

  private object NotificationProvider : ServiceFactory<Any> {
    override fun create(): Any? = NotificationBridge()
  }

  private object XRtcServiceProvider : ServiceProvider<MayaRtcAbility> {
    override fun get(): MayaRtcAbility {
      // The registry is looked up on every get(). The non-null cast throws if nothing is
      // registered for MayaRtcAbility at that moment.
      return ServiceRegistry.get(MayaRtcAbility::class.java) as MayaRtcAbility
    }
  }

  private object SettingProvider : ServiceFactory<Any> {
    override fun create(): Any? = XRtcSettingsProvider()
  }

  private object BeautySettingProvider : ServiceFactory<Any> {
    override fun create(): Any? = XQBeautyApiImpl()
  }

  private object EngineProvider : ServiceFactory<Any> {
    override fun create(): Any? = XrResourceProviderImpl()
  }

  private object XferrariProvider : ServiceFactory<Any> {
    override fun create(): Any? = XQHostApiImpl()
  }

  private object NetworkProvider : ServiceFactory<Any> {
    override fun create(): Any? = XQHostNetworkManagerImpl()
  }

  /**
   * Made with this object, when the app starts (initFirst), so it has followed the activities that
   * open before the SDK's init; the provider hands out this one tracker.
   */
  private val activityTracker = ActivityTrackerImpl()

  private object ConfigProvider : ServiceFactory<Any> {
    override fun create(): Any? = activityTracker
  }

  private object CoreProvider : ServiceFactory<Any> {
    override fun create(): Any? =
        EffectFactoryImpl()
  }

  @JvmStatic
  fun initHostImpl() {
    XrtcFactories.initFactories(AppContextManager.INSTANCE.applicationContext)
    ServiceRegistry.register(IXrMonitorApi::class.java, MonitorProvider)
    ServiceRegistry.register(IXrSettings::class.java, SettingProvider)
    ServiceRegistry.register(IXQBeautyApi::class.java, BeautySettingProvider)
    ServiceRegistry.register(IXrResourceProvider::class.java, EngineProvider)
    ServiceRegistry.register(XQHostApi::class.java, XferrariProvider)
    ServiceRegistry.register(XQHostNetworkManager::class.java, NetworkProvider)
    ServiceRegistry.register(ActivityTracker::class.java, ConfigProvider)
    ServiceRegistry.register(EffectFactory::class.java, CoreProvider)
    val listener = XrAccountImpl()
    // The same XrAccountImpl serves every XrUserApi lookup and also receives login and logout
    // events, so lookups and account events reach one object.
    ServiceRegistry.register(XrUserApi::class.java, ServiceFactory<Any> { listener })
    ServiceRegistry.register(ChatService::class.java, ImplProvider)
    ServiceRegistry.register(XrNotificationHandler::class.java, NotificationProvider)
    ServiceManager.get().bind(MayaRtcAbility::class.java, XRtcServiceProvider)
    // This is added last, so the listener is already registered as XrUserApi before any login
    // or logout event can reach it.
    AccountProxy.get().addLoginOrLogoutListener(listener as IAccountService.LoginOrLogoutListener)
  }
}
