/*
 * Registers and unregisters interaction listeners, user services and interaction views.
 */
package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.business.interact.InteractListener
import com.bytedance.android.xr.xrsdk_api.business.interact.InteractView
import com.bytedance.android.xr.xrsdk_api.business.interact.UserService

interface CallManager {
    /**
     * Each kind has its own add and remove pair, so a caller that adds an object removes it
     * through the matching method.
     */
    fun addInteractListener(l: InteractListener)
    fun addUserService(service: UserService)
    fun addInteractView(view: InteractView)
    fun removeInteractListener(l: InteractListener)
    fun removeUserService(service: UserService)
    fun removeInteractView(view: InteractView)
}
