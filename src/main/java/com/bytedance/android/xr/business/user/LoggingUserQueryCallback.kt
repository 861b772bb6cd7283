/*
 * Base user-query callback that only logs the success or failure under the XrUserManager tag;
 * subclasses override these methods to act on the result.
 */
package com.bytedance.android.xr.business.user

import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener

abstract class LoggingUserQueryCallback : UserQueryCallback {
  override fun onSuccess(user: CallListener) {
    LogHelper.i(tag = "XrUserManager", msg = "queryUser onSuccess: {$user}")
  }

  override fun onFail(message: String?) {
    LogHelper.i(tag = "XrUserManager", msg = "queryUser onFail: {$message}")
  }
}
