/*
 * Singleton subclass of RtcManager3 that forwards RTC events to the default EventBus and builds
 * its Gson from the app's common builder. The companion exposes the single instance together with
 * its rtcInfo and callStatusManager as shared accessors.
 */
package com.soltanor.android.rtc.manager

import com.bytedance.android.xr.business.rtcmanager.RtcManager3
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.RtcInfo
import com.google.gson.Gson
import com.ss.android.ugc.aweme.utils.GsonHolder
import org.greenrobot.eventbus.EventBus

class RtcManager private constructor() : RtcManager3() {

    companion object {

        /**
         * INSTANCE and REAL_INSTANCE both resolve to the same lazily created object.
         */
        val INSTANCE: RtcManager by lazy { REAL_INSTANCE }

        val REAL_INSTANCE: RtcManager by lazy { RtcManager() }

        /**
         * 代理至RtcManager的rtcInfo
         */
        val callBusiness: RtcInfo get() = REAL_INSTANCE.getRtcInfo()

        /**
         * 获取Rtc业务类的代理类
         */
        val rtcBusiness: CallActions get() = REAL_INSTANCE.callStatusManager

    }

    override fun handleRtcEvent(any: Any) {
        // Each event object is posted as it is; EventBus delivers it to subscribers by its type.
        EventBus.getDefault().post(any)
    }

    override fun toString(): String {
        return "RtcManager(roomInfo= ${rtcInfoManager.getVoipInfo()})"
    }

    /**
     * Uses the app's common Gson setup rather than a separately configured instance.
     */
    override fun createGson(): Gson {
        return GsonHolder.commonGsonBuilder().create()
    }


}
