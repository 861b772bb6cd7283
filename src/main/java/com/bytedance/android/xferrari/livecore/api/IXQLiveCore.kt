package com.bytedance.android.xferrari.livecore.api

import android.content.Context
import android.os.Handler
import android.view.View
import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger
import com.ss.avframework.livestreamv2.core.Client
import com.ss.avframework.livestreamv2.filter.IFilterManager

/**
 * XQ定义的LiveCore简化接口类
 */
interface IXQLiveCore {

    //初始化LiveCore
    fun init(): Boolean

    //释放
    fun release()

    //获取Lib版本号
    fun getLiveCoreVersion(): String

    //开始预览
    fun startPreview(cameraTextureTarget: View)

    //切换摄像头
    fun switchCamera(): Int

    //是否是前置摄像头
    fun isFrontCamera(): Boolean

    //设置摄像头Id
    fun setCameraDevice(cameraId: Int)

    //开始视频采集
    fun startVideoCapture()

    //结束视频采集
    fun stopVideoCapture()

    //开始音频采集
    fun startAudioCapture()

    //结束音频采集
    fun stopAudioCapture()

    //设置音频采集是否静音
    fun setAudioMute(mute: Boolean)

    //设置互动时是否静音
    fun setInteractMute(mute: Boolean)

    //设置互动音量大小
    fun setInteractVolume(volume: Float)

    //注册音频帧回调
    fun registerAudioFrameObserver(format: Int, channel: Int, observer: Client.IAudioFrameObserver?)

    //注册人脸识别监听
    fun setFaceDetectListener(listener: IFilterManager.FaceDetectListener?)

    //上下文
    fun getContext(): Context

    //LiveCore内部Handler
    fun getHandler(): Handler

    //日志记录器
    fun getLogger(): ILiveCoreLogger

    //打印Toast
    fun toast(msg: String)

    //写入日志
    fun writeLog(level: ILiveCoreLogger.LogLevel = ILiveCoreLogger.LogLevel.DEBUG, type: String = "XQLiveCore", module: String = "", message: String = "", throwable: Throwable? = null)

    //按级别写日志
    fun log(level: ILiveCoreLogger.LogLevel = ILiveCoreLogger.LogLevel.DEBUG, tag: String = "XQLiveCore", subTag: String = "", message: String = "") =
        writeLog(level, tag, subTag, message, null)
    //记录关键步骤
    fun trace(tag: String, message: String) = writeLog(ILiveCoreLogger.LogLevel.INFO, "XQLiveCore", tag, message, null)
    //打点回调
    fun monitor(eventName: String, params: Map<String, Any>)
}
