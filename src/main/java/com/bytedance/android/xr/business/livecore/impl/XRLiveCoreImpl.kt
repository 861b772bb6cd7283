/*
 * Starts an interactive session on top of the base live core. It refuses to run while a session is
 * active. Otherwise it builds the live core config from the caller's room info and creates a
 * client, then wires that client into clientWrapper with audio and video off and starts it. Only
 * after that does it store the caller's config, log, report the interact-start stage and set
 * hasStarted.
 */
package com.bytedance.android.xr.business.livecore.impl

import android.content.Context
import com.bytedance.android.xferrari.livecore.config.LiveCoreConfig
import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger
import com.bytedance.android.xferrari.log.XQLogger
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig
import com.ss.avframework.livestreamv2.core.interact.model.Config

class XRLiveCoreImpl(context: Context, liveCoreConfig: LiveCoreConfig) :
    XRBaseLiveCoreImpl(context, liveCoreConfig) {

    override fun startInteract(
        xrInteractConfig: InteractConfig,
        rtcExtraConfig: String,
        enableDirectRtc: Boolean
    ) {
        XQLogger.logImportant(
            "XQLiveCore",
            "XRLiveCoreImpl, startInteract, xrInteractConfig.rtcRoomInfo=${xrInteractConfig.roomInfo}，" +
                    " rtcExtraConfig=$rtcExtraConfig"
        )

        // hasStarted is set only at the very end, so a second call is rejected with a toast and a
        // debug log until the flag is reset.
        if (hasStarted) {
            toast("已经处于连麦了，需要调用stopInteract方法")
            log(
                ILiveCoreLogger.LogLevel.DEBUG,
                tag = "interact",
                message = "startInteract error , you are in interact"
            )
            return
        }

        val interactConfig = createInteractConfig(xrInteractConfig).apply {
            appChannel = xrInteractConfig.appChannel
            // An empty logFile keeps whatever value createInteractConfig set.
            if (xrInteractConfig.logFile.isNotEmpty()) {
                logFile = xrInteractConfig.logFile
            }
            deviceId = xrInteractConfig.deviceId
            setContext(this@XRLiveCoreImpl.getContext())
            val commonParams = xrInteractConfig.roomInfo.commonParams
            // The bitrate is integer-divided by 1000, so 800000 becomes 800 and 1500 becomes 1.
            videoQuality = Config.VideoQuality(
                commonParams.rtcWidth, commonParams.rtcHeight,
                commonParams.fps, commonParams.rtcBitrate / 1000
            )
            mixStreamRtmpUrl = "need a not empty string"
            rtcExtInfo.extraInfo = rtcExtraConfig
            rtcEnvironment = Config.RtcEnvironment.ONLINE
        }

        val liveCoreClient = this.liveCoreWrapper.createClient(interactConfig)!!
        // The direct RTC callback is attached before the client is started, so events from start
        // are delivered to rtcEventHandler.
        liveCoreClient.setDirectRtcEventCallback(rtcEventHandler)

        // initClient must come first so that the listener, mute and start calls act on the new
        // client.
        this.clientWrapper.apply {
            initClient(liveCoreClient)
            setListener(this@XRLiveCoreImpl)
            enableLocalAudio(false)//默认关麦
            muteLocalVideoStream(true)//默认禁用视频流传输
            start()
        }
        this@XRLiveCoreImpl.interactConfig = xrInteractConfig

        logLiveCoreInfo()
        // The report is built from the built live core config, not from the caller's
        // xrInteractConfig.
        monitor.reportInteractStart(interactConfig)
        log(tag = "interact", message = "start interInteract $xrInteractConfig")
        hasStarted = true
    }
}
