/*
 * Gives static, Java-callable access to the RTC manager, call info, call actions and resource
 * provider, each looked up in the module service registry on every read, plus one shared flag that
 * records whether first-audio latency was already reported.
 */
package com.bytedance.android.xr

import com.bytedance.android.xr.xrsdk_api.base.resource.IXrResourceProvider
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager

import my.maya.core.service.registry.ServiceRegistry as ModuleServiceProvider

object XrServices {

    /**
     * Set once the first audio of a camera-off call has arrived and its latency was reported.
     */
    @JvmStatic
    var firstAudioReceived = false

    @JvmStatic
    val rtcManager: IRtcManager
        get() = ModuleServiceProvider.getService(IRtcManager::class.java)
    /**
     * Nothing is cached: roomService and liveService each fetch the business services object again
     * and take one part of it.
     */
    @JvmStatic
    val roomService: CallInfo
        get() = ModuleServiceProvider.getService(IBusinessServices::class.java).callInfo
    @JvmStatic
    val liveService: CallActions
        get() = ModuleServiceProvider.getService(IBusinessServices::class.java).callActions
    @JvmStatic
    val resourceProvider: IXrResourceProvider
        get() = ModuleServiceProvider.getService(IXrResourceProvider::class.java)
}
