/*
 * Extends InteractIdentity with user-update callbacks flagged by isJoin and isExist, and a clear.
 */
package com.bytedance.android.xr.xrsdk_api.business.interact

interface UserService : InteractIdentity {
    fun onUserUpdate(isJoin: Boolean, userId: String, isExist: Boolean)
    fun clearUsers()
}
