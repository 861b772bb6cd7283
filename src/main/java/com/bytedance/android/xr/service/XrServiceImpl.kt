/*
 * Singleton CallServiceProvider that owns one CallPolicyImpl and one XrCallEntrance, both given
 * this object, and exposes the entrance as callLauncher. handleTrigger initialises the guarantee
 * service for every trigger source and may start a cold-start poll.
 */
package com.bytedance.android.xr.service

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.guarantee.XrGuaranteeService
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.xrsdk_api.business.CallLauncher
import com.bytedance.android.xr.xrsdk_api.business.CallPolicy
import com.bytedance.android.xr.xrsdk_api.business.CallServiceProvider
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource
import com.bytedance.common.utility.NetworkUtils

object XrServiceImpl : CallServiceProvider {
  private var cachedValue: Long? = null
  private val callPolicy: CallPolicyImpl = CallPolicyImpl(this)
  private val stateHandler = XrCallEntrance(this@XrServiceImpl)

  override fun handleTrigger(scene: CallTriggerSource) {
    LogHelper.i(tag = "XrServiceImpl", msg = "XrServiceImpl init")
    XrGuaranteeService.INSTANCE.init(scene)
    // The cold-start poll runs only when all three hold: the trigger is the app's first frame, the
    // network is available and the user is logged in.
    if (scene == CallTriggerSource.APP_FIRST_FRAME && NetworkUtils.isNetworkAvailable(XQContext.contextSecurity) && XrUserManager.isLoggedIn()) {
      callLauncher.onCallState(PollingType.COLD_START)
    }
  }

  fun getCallPolicy(): CallPolicy {
    return callPolicy
  }

  /**
   * Each read returns the same XrCallEntrance instance that was created with this object.
   */
  override val callLauncher: CallLauncher
    get() = stateHandler

  /**
   * Plain nullable holder that stays null until setCachedValue stores a value.
   */
  fun getCachedValue(): Long? {
    return cachedValue
  }

  fun setCachedValue(value: Long?) {
    cachedValue = value
  }
}
