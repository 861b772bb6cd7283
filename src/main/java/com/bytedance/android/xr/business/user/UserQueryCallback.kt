/*
 * Result callback for a user lookup: either the found user, or a failure message that may be null.
 */
package com.bytedance.android.xr.business.user

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener

interface UserQueryCallback {
  fun onSuccess(user: CallListener)
  fun onFail(message: String?)
}
