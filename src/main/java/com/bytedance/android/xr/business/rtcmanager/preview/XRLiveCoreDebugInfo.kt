/*
 * A data class around one LiveCoreInfo, so its equality, hashCode and toString all derive from
 * that value.
 */
package com.bytedance.android.xr.business.rtcmanager.preview

import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreInfo

data class XRLiveCoreDebugInfo(@JvmField val liveCore: LiveCoreInfo) {
}
