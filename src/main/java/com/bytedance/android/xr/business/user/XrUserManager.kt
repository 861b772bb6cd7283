/*
 * Looks up users for calls through the registered XrUserApi service, answering from an in-memory
 * cache first and reporting the outcome to a UserQueryCallback. queryXrUser takes the secondary id
 * from the argument or from secUidCache. It refuses the lookup for one host app when no secondary
 * id is found. Otherwise it turns the service listener's result into success or failure. The other
 * methods read the current user and the login state straight from the same service.
 */
package com.bytedance.android.xr.business.user

import androidx.lifecycle.LifecycleOwner
import com.bytedance.android.xr.business.config.CallConfig
import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.base.user.UserQueryListener
import com.bytedance.android.xr.xrsdk_api.base.user.XrUserApi
import java.util.concurrent.ConcurrentHashMap
import my.maya.core.service.registry.ServiceRegistry as ServiceManager

object XrUserManager {
  private const val TAG = "XrUserManager"
  private val xrUserApiLazy = lazy { ServiceManager.getService(XrUserApi::class.java) }
  private val xrUserApi: XrUserApi
    get() = xrUserApiLazy.value
  @JvmStatic
  val userCache = ConcurrentHashMap<Long, CallListener>()

  @JvmStatic
  val secUidCache = mutableMapOf<Long, String>()

  @JvmStatic
  fun queryXrUser(
    userId: Long,
    secId: String?,
    owner: LifecycleOwner?,
    callback: UserQueryCallback,
  ) {
    // A cache hit answers synchronously, before the method returns, and the service is not called
    // at all.
    val cachedUser = userCache[userId]
    if (cachedUser != null) {
      callback.onSuccess(cachedUser)
      return
    }

    val finalSecId = if (secId != null) {
      secId
    } else {
      secUidCache[userId]
    }

    LogHelper.i(TAG, "queryXrUser userId = $userId secId = $secId")
    // Only this host app requires a secondary id; for any other host a missing one is sent as an
    // empty string below.
    if (CallConfig.getHostAppName() == "aweme" && finalSecId == null) {
      callback.onFail("\u7528\u6237sec_uid\u4e0d\u80fd\u4e3a\u7a7a")
      return
    }
    ServiceManager.getService(XrUserApi::class.java).queryUser(userId.toString(), finalSecId ?: "", object : UserQueryListener {
      override fun onSuccess(user: CallListener?) {
        // A null user from the service counts as a failure and is reported with a fixed message.
        if (user == null) {
          LogHelper.i(TAG, "queryXrUser user == null")
          callback.onFail("\u672a\u67e5\u8be2\u5230\u8be5\u7528\u6237\u4fe1\u606f")
        } else {
          callback.onSuccess(user)
        }
      }

      override fun onError(t: Throwable) {
        LogHelper.i(TAG, "queryXrUser onQueryError error = ${t.message}")
        // The throwable's message may be null; it is passed on unchanged.
        callback.onFail(t.message)
      }
    })
  }

  @JvmStatic
  fun getCurrentUser(): CallListener {
    return ServiceManager.getService(XrUserApi::class.java).currentUser
  }

  fun isLoggedIn(): Boolean {
    return xrUserApi.isLoggedIn
  }

  fun getCurrentUserId(): Long {
    // Returns -1 when the current user has no userId.
    return getCurrentUser().userId?.toLong() ?: -1L
  }

}
