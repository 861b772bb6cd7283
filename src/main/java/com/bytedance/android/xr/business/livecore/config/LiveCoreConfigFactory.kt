/*
 * Prepares the live streaming core in two steps. createLiveCoreConfig copies capture and encode
 * values from IXrSettings into a LiveCoreConfig, and adds the effect resource finder from
 * ChatService, the caller's event closure and a logger that forwards to LogDelegate.
 * createLiveCoreBuilder then reads that config into a LiveCore.Builder and adds fixed choices, so
 * the config must be built first. interactConfigToMap flattens an InteractConfig into string pairs
 * for logging or reporting.
 */
package com.bytedance.android.xr.business.livecore.config

import android.content.Context
import android.util.Log
import com.bytedance.android.xferrari.host.api.XQHostApi
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.livecore.config.LiveCoreConfig
import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings
import com.bytedance.android.xr.xrsdk_api.XrSdkConfig
import com.google.gson.Gson
import com.ss.avframework.effect.VideoEffectUtilsWrapper
import com.ss.avframework.livestreamv2.core.LiveCore
import com.ss.avframework.utils.AVLog
import my.maya.core.service.registry.ServiceRegistry as ServiceManager
import org.json.JSONObject

object LiveCoreConfigFactory {

    /**
     * The ChatService lookup runs only on first access, and that instance is reused for every
     * later config.
     */
    private val coreServiceLazy = lazy {
        ServiceManager.getService(ChatService::class.java) as ChatService
    }

    private val gsonLazy = lazy { Gson() }

    @JvmStatic
    fun createLiveCoreConfig(
        context: Context,
        monitorClosure: ((event: String, params: JSONObject) -> Unit)
    ): LiveCoreConfig {

        // AVLog verbosity follows the debug flag: DEBUG in debug builds, WARN otherwise. It is set
        // before the config is assembled.
        if (XQContext.isDebug()) AVLog.setLevel(Log.DEBUG) else AVLog.setLevel(Log.WARN)
        ServiceManager.getService(XQHostApi::class.java)
        val liveCoreConfigSetting =
            ServiceManager.getService(IXrSettings::class.java).getLiveCoreConfig()
        // Settings are copied field by field. Fields not set here, such as uploadLogInterval and
        // resourceDir, keep the LiveCoreConfig defaults that createLiveCoreBuilder later reads.
        val liveCoreConfig = LiveCoreConfig()
        liveCoreConfig.captureFps = liveCoreConfigSetting.captureFps
        liveCoreConfig.captureHeight = liveCoreConfigSetting.captureHeight
        liveCoreConfig.captureWidth = liveCoreConfigSetting.captureWidth
        liveCoreConfig.videoFps = liveCoreConfigSetting.videoFps
        liveCoreConfig.videoHeight = liveCoreConfigSetting.videoHeight
        liveCoreConfig.videoWidth = liveCoreConfigSetting.videoWidth
        liveCoreConfig.audioCaptureChannel = liveCoreConfigSetting.audioCaptureChannel
        liveCoreConfig.audioChannel = liveCoreConfigSetting.audioChannel
        liveCoreConfig.audioCaptureDevice = liveCoreConfigSetting.audioCaptureDevice
        liveCoreConfig.audioCaptureSampleHZ = liveCoreConfigSetting.audioCaptureSampleHZ
        liveCoreConfig.audioSampleHZ = liveCoreConfigSetting.audioSampleHZ
        liveCoreConfig.veCamera2API = liveCoreConfigSetting.veCamera2API
        // createLiveCoreBuilder uses this finder when it is non-null and otherwise builds one from
        // the app assets.
        liveCoreConfig.userData = coreServiceLazy.value.geteffectResourceFinder()
        // The closure is only stored here. The builder's log monitor calls it for each event
        // later.
        liveCoreConfig.eventCallback = monitorClosure
        liveCoreConfig.debugMode = XQContext.isDebug()
        liveCoreConfig.glfinish = liveCoreConfigSetting.glfinish
        liveCoreConfig.enableAutoFocus = XrSdkConfig.isAutoFocusEnabled()
        // Info and debug messages go to the plain LogDelegate log. Errors are tagged with the
        // current room id.
        liveCoreConfig.logger = object : ILiveCoreLogger {
            override fun info(tag: String, msg: String) {
                LogDelegate.log(tag, msg)
            }

            override fun write(
                level: ILiveCoreLogger.LogLevel,
                tag: String,
                msg: String,
                e: Throwable?
            ) {
                // Only ERROR goes to error(). Every other level is routed to debug(), which drops
                // the throwable.
                when (level) {
                    ILiveCoreLogger.LogLevel.ERROR -> error(tag, msg, e)
                    else -> debug(tag, msg)
                }
            }

            override fun error(tag: String, msg: String, e: Throwable?) {
                // The room id is read anew on each error, so the tag follows whichever room is
                // current at that moment.
                LogDelegate.logTagged(
                    XrServices.roomService.getRoomId(),
                    tag,
                    msg,
                    e
                )
            }

            override fun debug(tag: String, msg: String) {
                LogDelegate.log(tag, msg)
            }

            override fun isDebugModel(): Boolean {
                return XQContext.isDebug()
            }
        }
        return liveCoreConfig
    }

    fun createLiveCoreBuilder(
        context: Context,
        liveCoreConfig: LiveCoreConfig
    ): LiveCore.Builder {
        val builder = LiveCore.Builder()

        // Sizes and frame rates come from the config, so they reflect the settings values copied
        // in createLiveCoreConfig.
        builder.setVideoWidth(liveCoreConfig.videoWidth)

        builder.setVideoHeight(liveCoreConfig.videoHeight)

        builder.setVideoFps(liveCoreConfig.videoFps)

        builder.setVideoCaptureWidth(liveCoreConfig.captureWidth)

        builder.setVideoCaptureHeight(liveCoreConfig.captureHeight)

        builder.setVideoCaptureFps(liveCoreConfig.captureFps)

        builder.setUsingEffectCamera(false)

        // The audio capture device is fixed at 0 here. This method does not read the
        // audioCaptureDevice copied into the config.
        builder.setAudioCaptureDevice(0)

        builder.setUsingVECamera2API(liveCoreConfig.veCamera2API)

        builder.setAudioCaptureSampleHZ(liveCoreConfig.audioCaptureSampleHZ)

        builder.setAudioSampleHZ(liveCoreConfig.audioSampleHZ)

        builder.setAudioCaptureChannel(liveCoreConfig.audioCaptureChannel)

        builder.setAudioChannel(liveCoreConfig.audioChannel)

        builder.setUsingLiveStreamAudioCapture(true)

        builder.setEnableForceGlFinish(liveCoreConfig.glfinish)

        builder.setContext(context)

        builder.uploadLogInterval = liveCoreConfig.uploadLogInterval

        // The effect model folder sits under resourceDir. For example, "/data/res" gives
        // "/data/res/effectmodel".
        builder.setEffectModePath("${liveCoreConfig.resourceDir}/effectmodel")

        builder.setUseTTFaceDetect(false)

        builder.setEffectAlgorithmAB(false)

        // A failure while setting the finder is logged and swallowed. The builder is still
        // returned, without a finder.
        try {
            // A configured finder wins; otherwise one is created over the app assets.
            if (liveCoreConfig.userData != null) {
                builder.setEffectResourceFinder(liveCoreConfig.userData)
            } else {
                // 未配置时使用 assets 中的资源
                builder.setEffectResourceFinder(VideoEffectUtilsWrapper.createResourceFinder(context.assets, ""))
            }
        } catch (e: Exception) {
            Log.e("LiveCoreConfigFactory", "setEffectResourceFinder failed", e)
        }
        // The callback is looked up on each event, not captured here. If eventCallback is null,
        // events are dropped.
        builder.setLogMonitor { event, params ->
            liveCoreConfig.eventCallback?.invoke(event, params)
        }
        builder.setBgMode(2)
        builder.setAssetManager(context.assets)
        builder.setVideoCaptureDevice(1)
        builder.enableGameMode(false)
        return builder
    }

    //入参 livecore interact config
    @JvmStatic
    fun interactConfigToMap(
        interactConfig: LiveCore.InteractConfig
    ): Map<String, String> {
        // linkedMapOf keeps insertion order, so the pairs iterate in the order they are put below.
        val map = linkedMapOf<String, String>()
        map["channelName"] = interactConfig.rtcExtInfo.channelName
        map["appChannel"] = interactConfig.appChannel
        map["deviceId"] = interactConfig.deviceId
        // Numeric ids and the token are turned into text with toString, because the map holds only
        // strings.
        map["userId"] = interactConfig.rtcExtInfo.userId.toString()
        map["interactId"] = interactConfig.rtcExtInfo.interactId.toString()
        map["byteAppId"] = interactConfig.rtcExtInfo.appId.toString()
        map["byteToken"] = interactConfig.rtcExtInfo.token.toString()
        map["mixStreamRtmpUrl"] = interactConfig.mixStreamRtmpUrl.toString()
        // The whole rtcExtInfo is also stored as its toString text, alongside the fields copied
        // from it above.
        map["rtcExtInfo"] = interactConfig.rtcExtInfo.toString()
        map["projectKey"] = interactConfig.projectKey
        return map
    }
}
