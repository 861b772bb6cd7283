package com.bytedance.android.xr.xrsdk_api.base.user

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener

/**
 * The host's account and user service.
 */
interface XrUserApi {
    val currentUser: CallListener
    val isLoggedIn: Boolean
    fun queryUser(uid: String, secUid: String, listener: UserQueryListener)
}
