/*
 * Result of a user query: the user, which may be null, or the error.
 */
package com.bytedance.android.xr.xrsdk_api.base.user

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener

interface UserQueryListener {
    fun onSuccess(user: CallListener?)
    fun onError(t: Throwable)
}
