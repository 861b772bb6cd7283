/*
 * Decides whether a call may go ahead. It reads the host's banner scene, IncomingManager, the room
 * and RTC state in XrServices, and the system phone state.
 */
package com.bytedance.android.xr.service

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.common.phone.PhoneCallMonitor
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.business.CallPolicy
import com.bytedance.android.xr.xrsdk_api.business.BannerManager.BannerScene
import my.maya.core.service.registry.ServiceRegistry as XrHostService

class CallPolicyImpl(
  val xrService: XrServiceImpl
) : CallPolicy {
  /**
   * Fetched once from the host service registry when the policy is constructed.
   */
  private val hostProvider: ChatService = XrHostService.getService(ChatService::class.java)

  /**
   * 是否处于忙线（直播场景、其他通话或系统通话中）
   */
  override fun isAllowed(callId: String?): Boolean {
    // The checks run in order and the first match returns true. An open room that is not callId's
    // counts as busy only while RTC is not ready, and an active incoming call with callRoomId
    // equal to callId does not count.
    val bannerScene = hostProvider.bannerScene
    // 直播相关场景直接返回true
    val phoneCallMonitor = PhoneCallMonitor(XQContext.contextSecurity)

    if (bannerScene == BannerScene.DY_LIVE_ANCHOR || bannerScene == BannerScene.DY_LIVE_AUDIENCE || bannerScene == BannerScene.DY_XS)
      return true
    if (IncomingManager.instance.isActive() && IncomingManager.instance.callRoomId != callId)
      return true
    if (XrServices.roomService.hasRoom() && !XrServices.rtcManager
        .isRtcReady()
      && !XrServices.roomService.isCurrentRoom(callId)
    )
      return true
    return phoneCallMonitor.isInCall()
  }

  /**
   * True when there is no room or the room belongs to callId. Otherwise it is true only once RTC
   * is ready; for example, a room for A with callId B and RTC not ready gives false.
   */
  override fun isCallAllowed(callId: String): Boolean {
    if (!XrServices.roomService.hasRoom() || XrServices.roomService.hasRoom() && XrServices.roomService
        .isCurrentRoom(callId)
    ) {
      return true
    }
    if (!XrServices.rtcManager.isRtcReady()) {
      return false
    }
    return true
  }
}
