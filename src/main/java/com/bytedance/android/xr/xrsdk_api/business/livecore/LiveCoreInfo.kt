/*
 * Mutable live-core status values, all Strings starting empty, delivered through
 * LiveCoreListener.onLiveCoreInfo.
 */
package com.bytedance.android.xr.xrsdk_api.business.livecore

class LiveCoreInfo {
    var networkQuality: String = ""
    var audioExtraInfo: String = ""
    var videoExtraInfo: String = ""
    var downLostRate: String = ""
    var jb: String = ""
    var version: String = ""
    var roomId: String = ""
    var uid: String = ""
    var deviceId: String = ""
    var roomInfo: String = ""
}
